/*
 * Wraps one WorkfloSignature so it can travel where a CORBA Streamable holder is needed, as for
 * out and inout parameters. Reading, writing and the type code are each handed to
 * WorkfloSignatureHelper. The value stays null until a constructor, the caller or _read sets it.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class WorkfloSignatureHolder
  implements Streamable, Serializable
{
  public static final long serialVersionUID = 1L;
  public WorkfloSignature value = null;

  public WorkfloSignatureHolder()
  {
  }

  public WorkfloSignatureHolder(WorkfloSignature initialValue)
  {
    this.value = initialValue;
  }

  public void _read(InputStream input)
  {
    this.value = WorkfloSignatureHelper.read(input);
  }

  public void _write(OutputStream output)
  {
    WorkfloSignatureHelper.write(output, this.value);
  }

  public TypeCode _type()
  {
    return WorkfloSignatureHelper.type();
  }
}
