/*
 * Wraps one RosterStatistics so CORBA out and inout parameters can carry it, handing all
 * marshalling to RosterStatisticsHelper. _read replaces value with a freshly decoded struct,
 * _write encodes the current value in the helper's fixed field order, and _type returns the
 * helper's lazily built struct TypeCode.
 */
package filenet.pe.peorb.FileNet_PERPC;

//*************************************************************************
//** filenet.pe.peorb.FileNet_PERPC.RosterStatisticsHolder
//*************************************************************************
public final class RosterStatisticsHolder
implements
  org.omg.CORBA.portable.Streamable,
  java.io.Serializable
  {

  public static final long serialVersionUID = 1L;

//#################################################################################
//# Instance Data Members                                                         #
//#################################################################################
  public filenet.pe.peorb.FileNet_PERPC.RosterStatistics value;
//#################################################################################

//*************************************************************************
  public RosterStatisticsHolder()
    {
    // Stays null until a caller or _read sets it; _write needs a non-null value because the helper
    // reads its fields directly.
    this.value = null;
    }

  public RosterStatisticsHolder(
                               filenet.pe.peorb.FileNet_PERPC.RosterStatistics initial)
    {
    this.value = initial;
    }

  public void _read(
                    org.omg.CORBA.portable.InputStream i)
    {
    // Replaces any previous value; the stream must hold the 45 fields in the order the helper
    // writes them.
    this.value = filenet.pe.peorb.FileNet_PERPC.RosterStatisticsHelper.read(i);
    }

  public void _write(
                     org.omg.CORBA.portable.OutputStream o)
    {
    filenet.pe.peorb.FileNet_PERPC.RosterStatisticsHelper.write(o,this.value);
    }

  public org.omg.CORBA.TypeCode _type()
    {
    return filenet.pe.peorb.FileNet_PERPC.RosterStatisticsHelper.type();
    }
  }
