package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.OutputStream;

//*************************************************************************
//** RosterStatisticsHelper
//*************************************************************************
  public abstract class RosterStatisticsHelper
  {
//*************************************************************************

//#################################################################################
//# Public Static Methods                                                         #
//#################################################################################
 public static void insert(
                           Any anAny,
                           RosterStatistics _RosterStatisticsE)
   {
    // Marshals the struct into a scratch stream, then has the Any read it back, so the Any ends up
    // holding the encoded value along with its TypeCode.
    OutputStream _OutputStream = anAny.create_output_stream();
    // The type is set before the value is read in; read_value below gets the same TypeCode, so
    // both must describe the 45-member layout that write emits.
    anAny.type(type());
    write(_OutputStream, _RosterStatisticsE);
    // Reading from an input stream over the bytes just written copies them into the Any, so later
    // changes to the passed struct do not alter the Any's contents.
    anAny.read_value(_OutputStream.create_input_stream(), type());
   }

//*************************************************************************
 public static RosterStatistics extract(Any   anAny)
   {
    // Assumes the Any holds a RosterStatistics encoded in the field order read expects; the Any's
    // TypeCode is not checked here, so another type gives garbage values or a stream error.
    return read(anAny.create_input_stream());
   }

 /**
  * Built once on first use and shared after that; a null value means it has not been built yet.
  */
 private static TypeCode __typeCode = null;
 /**
  * Set only while the struct TypeCode is being assembled, so a nested request for this same type
  * during that time gets a recursive reference instead of starting a second build.
  */
 private static boolean  __active   = false;

//*************************************************************************
 public synchronized static TypeCode type()
   {
    // Checked again under the TypeCode.class lock below; the method is already synchronized on the
    // helper class, so the inner lock also orders this build with other helpers that lock on
    // TypeCode.class.
    if (__typeCode == null)
      {
       synchronized (TypeCode.class)
         {
          if (__typeCode == null)
            {
             // A re-entrant call during construction returns a recursive TypeCode that points back
             // to this repository id, instead of recursing forever.
             if (__active)
               return ORB.init().create_recursive_tc(_id);

                          __active = true;
             // There are 45 members, indexes 0 through 44; the count and order must match read and
             // write exactly, or values land in the wrong fields.
             StructMember []  _members0 = new StructMember[45];
             TypeCode  _tcOf_members0 = null;
                   // Bound 0 makes className an unbounded string.
                   _tcOf_members0 = ORB.init().create_string_tc (0);
                   _members0[0] = new StructMember("className",_tcOf_members0,null);
                   // tk_long is the 32-bit IDL long, matching the read_long and write_long calls,
                   // so these time fields carry Java int values.
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                   _members0[1] = new StructMember("evaluationTime",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                   _members0[2] = new StructMember("startTime",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                   _members0[3] = new StructMember("endTime",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                   _members0[4] = new StructMember("userStartTime",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                   _members0[5] = new StructMember("userEndTime",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                   _members0[6] = new StructMember("userTimeUnit",_tcOf_members0,null);
                   // From here to the end, every member is a 64-bit double, read and written with
                   // read_double and write_double.
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[7] = new StructMember("numOfSamples",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[8] = new StructMember("numOfUnitsInPeriod",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[9] = new StructMember("initialWOsCount",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[10] = new StructMember("initialParentsCount",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[11] = new StructMember("initialChildrenCount",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[12] = new StructMember("remainingTotalWOsCount",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[13] = new StructMember("remainingParentsCount",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[14] = new StructMember("remainingChildrenCount",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[15] = new StructMember("createdTotalWOsCount",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[16] = new StructMember("createdParentsCount",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[17] = new StructMember("createdChildrenCount",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[18] = new StructMember("terminatedTotalWOsCount",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[19] = new StructMember("terminatedParentsCount",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[20] = new StructMember("terminatedChildrenCount",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[21] = new StructMember("creationTotalRate",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[22] = new StructMember("creationParentRate",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[23] = new StructMember("creationChildrenRate",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[24] = new StructMember("terminationTotalRate",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[25] = new StructMember("terminationParentRate",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[26] = new StructMember("terminationChildrenRate",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[27] = new StructMember("growTotalRate",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[28] = new StructMember("growParentRate",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[29] = new StructMember("growChildrenRate",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[30] = new StructMember("sumWOLifeSpan",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[31] = new StructMember("sumParentLifeSpan",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[32] = new StructMember("sumChildrenLifeSpan",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[33] = new StructMember("avgNumActiveWOs",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[34] = new StructMember("avgNumActiveParents",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[35] = new StructMember("avgNumActiveChildren",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[36] = new StructMember("avgLifeSpanWOs",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[37] = new StructMember("avgLifeSpanParents",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[38] = new StructMember("avgLifeSpanChildren",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[39] = new StructMember("sumActiveWOs",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[40] = new StructMember("sumActiveParents",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[41] = new StructMember("sumActiveChildren",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[42] = new StructMember("currentWOsCount",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[43] = new StructMember("currentParentsCount",_tcOf_members0,null);
                   _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                   _members0[44] = new StructMember("currentChildrenCount",_tcOf_members0,null);
            // The struct TypeCode pairs the repository id from id() with the name
            // "RosterStatistics" and the members above; it is built with ORB.init(), the singleton
            // ORB, and not with any application ORB.
            __typeCode = ORB.init().create_struct_tc (id(),"RosterStatistics",_members0);
          // Cleared only after a successful build; if a member step throws, __active stays true
          // and later calls get a recursive TypeCode instead.
          __active = false;
              }
         }
    }
    // Every caller gets the same cached instance once it is built.
    return __typeCode;
   }

//*************************************************************************
 public static String id()
    {
    // The repository id has no prefix, so both peers must resolve the type under exactly this id
    // and version.
    return _id;
    }

 private static String _id = "IDL:FileNet_PERPC/RosterStatistics:1.0";

//*************************************************************************
 public static RosterStatistics read(org.omg.CORBA.portable.InputStream istream)
     {
      // Fields are read in the order write produces them: one string, six longs, then 38 doubles;
      // each position depends on all the ones before it.
      RosterStatistics value = new RosterStatistics();
          // read value of className 
          value.className  = istream.read_string();
         // read value of evaluationTime 
        value.evaluationTime = istream.read_long();
         // read value of startTime 
        value.startTime = istream.read_long();
         // read value of endTime 
        value.endTime = istream.read_long();
         // read value of userStartTime 
        value.userStartTime = istream.read_long();
         // read value of userEndTime 
        value.userEndTime = istream.read_long();
         // read value of userTimeUnit 
        value.userTimeUnit = istream.read_long();
         // read value of numOfSamples 
        value.numOfSamples = istream.read_double();
         // read value of numOfUnitsInPeriod 
        value.numOfUnitsInPeriod = istream.read_double();
         // read value of initialWOsCount 
        value.initialWOsCount = istream.read_double();
         // read value of initialParentsCount 
        value.initialParentsCount = istream.read_double();
         // read value of initialChildrenCount 
        value.initialChildrenCount = istream.read_double();
         // read value of remainingTotalWOsCount 
        value.remainingTotalWOsCount = istream.read_double();
         // read value of remainingParentsCount 
        value.remainingParentsCount = istream.read_double();
         // read value of remainingChildrenCount 
        value.remainingChildrenCount = istream.read_double();
         // read value of createdTotalWOsCount 
        value.createdTotalWOsCount = istream.read_double();
         // read value of createdParentsCount 
        value.createdParentsCount = istream.read_double();
         // read value of createdChildrenCount 
        value.createdChildrenCount = istream.read_double();
         // read value of terminatedTotalWOsCount 
        value.terminatedTotalWOsCount = istream.read_double();
         // read value of terminatedParentsCount 
        value.terminatedParentsCount = istream.read_double();
         // read value of terminatedChildrenCount 
        value.terminatedChildrenCount = istream.read_double();
         // read value of creationTotalRate 
        value.creationTotalRate = istream.read_double();
         // read value of creationParentRate 
        value.creationParentRate = istream.read_double();
         // read value of creationChildrenRate 
        value.creationChildrenRate = istream.read_double();
         // read value of terminationTotalRate 
        value.terminationTotalRate = istream.read_double();
         // read value of terminationParentRate 
        value.terminationParentRate = istream.read_double();
         // read value of terminationChildrenRate 
        value.terminationChildrenRate = istream.read_double();
         // read value of growTotalRate 
        value.growTotalRate = istream.read_double();
         // read value of growParentRate 
        value.growParentRate = istream.read_double();
         // read value of growChildrenRate 
        value.growChildrenRate = istream.read_double();
         // read value of sumWOLifeSpan 
        value.sumWOLifeSpan = istream.read_double();
         // read value of sumParentLifeSpan 
        value.sumParentLifeSpan = istream.read_double();
         // read value of sumChildrenLifeSpan 
        value.sumChildrenLifeSpan = istream.read_double();
         // read value of avgNumActiveWOs 
        value.avgNumActiveWOs = istream.read_double();
         // read value of avgNumActiveParents 
        value.avgNumActiveParents = istream.read_double();
         // read value of avgNumActiveChildren 
        value.avgNumActiveChildren = istream.read_double();
         // read value of avgLifeSpanWOs 
        value.avgLifeSpanWOs = istream.read_double();
         // read value of avgLifeSpanParents 
        value.avgLifeSpanParents = istream.read_double();
         // read value of avgLifeSpanChildren 
        value.avgLifeSpanChildren = istream.read_double();
         // read value of sumActiveWOs 
        value.sumActiveWOs = istream.read_double();
         // read value of sumActiveParents 
        value.sumActiveParents = istream.read_double();
         // read value of sumActiveChildren 
        value.sumActiveChildren = istream.read_double();
         // read value of currentWOsCount 
        value.currentWOsCount = istream.read_double();
         // read value of currentParentsCount 
        value.currentParentsCount = istream.read_double();
         // read value of currentChildrenCount 
        value.currentChildrenCount = istream.read_double();
      // The result is always a new instance filled with every field; an underflowing or malformed
      // stream fails inside the stream reads, not here.
      return value;
      }


//*************************************************************************
public static void write(org.omg.CORBA.portable.OutputStream ostream,
                          RosterStatistics value)
   {
       // write value of className 
       ostream.write_string(value.className);
         // write value of evaluationTime 
        ostream.write_long(value.evaluationTime);
         // write value of startTime 
        ostream.write_long(value.startTime);
         // write value of endTime 
        ostream.write_long(value.endTime);
         // write value of userStartTime 
        ostream.write_long(value.userStartTime);
         // write value of userEndTime 
        ostream.write_long(value.userEndTime);
         // write value of userTimeUnit 
        ostream.write_long(value.userTimeUnit);
         // write value of numOfSamples 
        ostream.write_double(value.numOfSamples);
         // write value of numOfUnitsInPeriod 
        ostream.write_double(value.numOfUnitsInPeriod);
         // write value of initialWOsCount 
        ostream.write_double(value.initialWOsCount);
         // write value of initialParentsCount 
        ostream.write_double(value.initialParentsCount);
         // write value of initialChildrenCount 
        ostream.write_double(value.initialChildrenCount);
         // write value of remainingTotalWOsCount 
        ostream.write_double(value.remainingTotalWOsCount);
         // write value of remainingParentsCount 
        ostream.write_double(value.remainingParentsCount);
         // write value of remainingChildrenCount 
        ostream.write_double(value.remainingChildrenCount);
         // write value of createdTotalWOsCount 
        ostream.write_double(value.createdTotalWOsCount);
         // write value of createdParentsCount 
        ostream.write_double(value.createdParentsCount);
         // write value of createdChildrenCount 
        ostream.write_double(value.createdChildrenCount);
         // write value of terminatedTotalWOsCount 
        ostream.write_double(value.terminatedTotalWOsCount);
         // write value of terminatedParentsCount 
        ostream.write_double(value.terminatedParentsCount);
         // write value of terminatedChildrenCount 
        ostream.write_double(value.terminatedChildrenCount);
         // write value of creationTotalRate 
        ostream.write_double(value.creationTotalRate);
         // write value of creationParentRate 
        ostream.write_double(value.creationParentRate);
         // write value of creationChildrenRate 
        ostream.write_double(value.creationChildrenRate);
         // write value of terminationTotalRate 
        ostream.write_double(value.terminationTotalRate);
         // write value of terminationParentRate 
        ostream.write_double(value.terminationParentRate);
         // write value of terminationChildrenRate 
        ostream.write_double(value.terminationChildrenRate);
         // write value of growTotalRate 
        ostream.write_double(value.growTotalRate);
         // write value of growParentRate 
        ostream.write_double(value.growParentRate);
         // write value of growChildrenRate 
        ostream.write_double(value.growChildrenRate);
         // write value of sumWOLifeSpan 
        ostream.write_double(value.sumWOLifeSpan);
         // write value of sumParentLifeSpan 
        ostream.write_double(value.sumParentLifeSpan);
         // write value of sumChildrenLifeSpan 
        ostream.write_double(value.sumChildrenLifeSpan);
         // write value of avgNumActiveWOs 
        ostream.write_double(value.avgNumActiveWOs);
         // write value of avgNumActiveParents 
        ostream.write_double(value.avgNumActiveParents);
         // write value of avgNumActiveChildren 
        ostream.write_double(value.avgNumActiveChildren);
         // write value of avgLifeSpanWOs 
        ostream.write_double(value.avgLifeSpanWOs);
         // write value of avgLifeSpanParents 
        ostream.write_double(value.avgLifeSpanParents);
         // write value of avgLifeSpanChildren 
        ostream.write_double(value.avgLifeSpanChildren);
         // write value of sumActiveWOs 
        ostream.write_double(value.sumActiveWOs);
         // write value of sumActiveParents 
        ostream.write_double(value.sumActiveParents);
         // write value of sumActiveChildren 
        ostream.write_double(value.sumActiveChildren);
         // write value of currentWOsCount 
        ostream.write_double(value.currentWOsCount);
         // write value of currentParentsCount 
        ostream.write_double(value.currentParentsCount);
         // write value of currentChildrenCount 
        ostream.write_double(value.currentChildrenCount);
    }
 }
