/*
 * Marshals QueueStatistics to and from CORBA CDR streams and Any values, and describes its layout
 * as a CORBA struct type code. write and read walk the 33 fields in one fixed order: a string,
 * then six 32-bit longs, then 26 doubles. type() lists the same members in the same order under
 * the repository id in _id. The three must stay in step because the stream carries no field names.
 * insert and extract go through write and read, and insert also stamps the Any with type(), which
 * is built once and cached in a static field shared by all callers.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class QueueStatisticsHelper
{
    /**
     * Repository id that names this struct in the type code; id() returns it.
     */
    private static String  _id = "IDL:FileNet_PERPC/QueueStatistics:1.0";

    /**
     * Marshals that into a fresh stream obtained from the Any, then has the Any read those bytes
     * back under type(), so the Any ends up holding encoded data built from the bytes rather than
     * the QueueStatistics object itself.
     */
    public static void insert (Any any, QueueStatistics that)
    {
        OutputStream out = any.create_output_stream ();
        // The type is set before writing so the Any's kind matches the bytes; read_value below
        // sets it again with the same type code.
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }

    /**
     * Decodes the Any's contents with read; it assumes the Any holds a value in this struct's
     * layout and does not compare type codes first.
     */
    public static QueueStatistics extract (Any any)
    {
        return read (any.create_input_stream ());
    }

    /**
     * Cached struct type code, built on the first call to type() and returned unchanged
     * afterwards.
     */
    private static TypeCode __typeCode = null;
    /**
     * True only while type() is building the members, so a re-entrant call on the same thread can
     * be told apart from a first call.
     */
    private static boolean __active = false;
    /**
     * Builds the type code lazily under the method lock plus the lock on TypeCode.class, the same
     * lock RoleHelper and RPCHeaderHelper take in their type(); the second null check stops a
     * caller that waited on the lock from building it again.
     */
    public static synchronized TypeCode type ()
    {
        if (__typeCode == null)
        {
            synchronized (TypeCode.class)
            {
                if (__typeCode == null)
                {
                    // A call that arrives while the members are still being built gets a recursive
                    // placeholder for _id instead of recursing without end; every member here is a
                    // string, long or double, so none of them calls back into this method.
                    if (__active)
                    {
                        return ORB.init().create_recursive_tc(_id);
                    }
                    __active = true;
                    // One slot per QueueStatistics field, filled in wire order; a mismatch with
                    // read or write would let an Any report types that do not match its bytes.
                    StructMember[] _members0 = new StructMember [33];
                    TypeCode _tcOf_members0 = null;
                    // A bound of 0 means an unbounded string, so className has no length limit in
                    // the type code.
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[0] = new StructMember("className",_tcOf_members0,null);
                    // IDL long is 32 bits, matching Java int and the write_long calls in write.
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
                    // From here on every member is an IDL double, matching the 26 write_double
                    // calls.
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[7] = new StructMember("numOfSamples",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[8] = new StructMember("numOfUnitsInPeriod",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[9] = new StructMember("initialQueueCount",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[10] = new StructMember("remainingQueuedCount",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[11] = new StructMember("wOLockedCount",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[12] = new StructMember("avgWOProcessingTime",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[13] = new StructMember("avgThroughput",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[14] = new StructMember("avgQueueDelay",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[15] = new StructMember("wODequeuedCount",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[16] = new StructMember("wOQueuedCount",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[17] = new StructMember("abortedCount",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[18] = new StructMember("serviceTime",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[19] = new StructMember("abortedTime",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[20] = new StructMember("wOProcessedCount",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[21] = new StructMember("queuedRate",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[22] = new StructMember("dequeuedRate",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[23] = new StructMember("sumDurationWOInQueue",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[24] = new StructMember("queueGrowthRate",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[25] = new StructMember("avgQueueDepth",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[26] = new StructMember("avgProcessedWOs",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[27] = new StructMember("avgWOLocked",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[28] = new StructMember("sumQueueDepth",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[29] = new StructMember("sumNumberWOProcessed",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[30] = new StructMember("sumWOLocked",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[31] = new StructMember("currentQueueDepth",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[32] = new StructMember("currentWOLocked",_tcOf_members0,null);
                    // ORB.init() with no arguments gives the singleton ORB, which is enough for
                    // making type codes; the struct is named QueueStatistics under the id from
                    // id().
                    __typeCode = ORB.init().create_struct_tc
                    (id(), "QueueStatistics", _members0);
                    // Cleared after __typeCode is stored, so from then on the outer null check
                    // returns the cached code.
                    __active = false;
                }
            }
        }
        // Every call after the first returns this same TypeCode instance.
        return __typeCode;
    }

    public static String id ()
    {
        return _id;
    }

    /**
     * Builds a blank QueueStatistics and fills it in declaration order: one string, six 32-bit
     * longs, then 26 doubles, the exact order write emits; reading in any other order would shift
     * every later value.
     */
    public static QueueStatistics read(InputStream istream)
    {
        QueueStatistics value = new QueueStatistics();
        value.className = istream.read_string();
        value.evaluationTime = istream.read_long();
        value.startTime = istream.read_long();
        value.endTime = istream.read_long();
        value.userStartTime = istream.read_long();
        value.userEndTime = istream.read_long();
        // userTimeUnit is the last long; the doubles that follow start at numOfSamples.
        value.userTimeUnit = istream.read_long();
        value.numOfSamples = istream.read_double();
        value.numOfUnitsInPeriod = istream.read_double();
        value.initialQueueCount = istream.read_double();
        value.remainingQueuedCount = istream.read_double();
        value.wOLockedCount = istream.read_double();
        value.avgWOProcessingTime = istream.read_double();
        value.avgThroughput = istream.read_double();
        value.avgQueueDelay = istream.read_double();
        value.wODequeuedCount = istream.read_double();
        value.wOQueuedCount = istream.read_double();
        value.abortedCount = istream.read_double();
        value.serviceTime = istream.read_double();
        value.abortedTime = istream.read_double();
        value.wOProcessedCount = istream.read_double();
        value.queuedRate = istream.read_double();
        value.dequeuedRate = istream.read_double();
        value.sumDurationWOInQueue = istream.read_double();
        value.queueGrowthRate = istream.read_double();
        value.avgQueueDepth = istream.read_double();
        value.avgProcessedWOs = istream.read_double();
        value.avgWOLocked = istream.read_double();
        value.sumQueueDepth = istream.read_double();
        value.sumNumberWOProcessed = istream.read_double();
        value.sumWOLocked = istream.read_double();
        value.currentQueueDepth = istream.read_double();
        value.currentWOLocked = istream.read_double();
        return value;
    }

    /**
     * Emits the fields in the same order read consumes them; value must not be null, since its
     * fields are read directly.
     */
    public static void write(OutputStream ostream, QueueStatistics value)
    {
        ostream.write_string(value.className);
        ostream.write_long(value.evaluationTime);
        ostream.write_long(value.startTime);
        ostream.write_long(value.endTime);
        ostream.write_long(value.userStartTime);
        ostream.write_long(value.userEndTime);
        ostream.write_long(value.userTimeUnit);
        ostream.write_double(value.numOfSamples);
        ostream.write_double(value.numOfUnitsInPeriod);
        ostream.write_double(value.initialQueueCount);
        ostream.write_double(value.remainingQueuedCount);
        ostream.write_double(value.wOLockedCount);
        ostream.write_double(value.avgWOProcessingTime);
        ostream.write_double(value.avgThroughput);
        ostream.write_double(value.avgQueueDelay);
        ostream.write_double(value.wODequeuedCount);
        ostream.write_double(value.wOQueuedCount);
        ostream.write_double(value.abortedCount);
        ostream.write_double(value.serviceTime);
        ostream.write_double(value.abortedTime);
        ostream.write_double(value.wOProcessedCount);
        ostream.write_double(value.queuedRate);
        ostream.write_double(value.dequeuedRate);
        ostream.write_double(value.sumDurationWOInQueue);
        ostream.write_double(value.queueGrowthRate);
        ostream.write_double(value.avgQueueDepth);
        ostream.write_double(value.avgProcessedWOs);
        ostream.write_double(value.avgWOLocked);
        ostream.write_double(value.sumQueueDepth);
        ostream.write_double(value.sumNumberWOProcessed);
        ostream.write_double(value.sumWOLocked);
        ostream.write_double(value.currentQueueDepth);
        ostream.write_double(value.currentWOLocked);
    }
}
