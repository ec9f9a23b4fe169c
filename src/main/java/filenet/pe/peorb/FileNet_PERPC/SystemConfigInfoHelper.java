/*
 * Marshals the SystemConfigInfo struct between Java objects and CORBA streams or Any values, and
 * describes its wire layout as a TypeCode. write emits the twenty fields in a fixed order, and
 * read consumes them in that same order into a fresh instance. Both hand nested structs and
 * sequences to their own helpers. insert and extract wrap read and write around an Any. type
 * builds the struct TypeCode once, caches it in a static field and lists the members in that same
 * order, so the member order in type, read and write must change together.
 */
package filenet.pe.peorb.FileNet_PERPC;

// Marshalling helper for the system configuration struct
public abstract class SystemConfigInfoHelper
{
  /**
   * Repository id returned by id(), used as the struct TypeCode's id, and passed to
   * create_recursive_tc when type() is re-entered during construction.
   */
  private static String  _id = "IDL:FileNet_PERPC/SystemConfigInfo:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    // The Any's type is set before the value is written, so it matches the struct layout that
    // write produces.
    a.type (type ());
    // Encodes into a separate stream obtained from the Any; writing here does not yet change the
    // Any's contents.
    write (out, that);
    // read_value reloads the Any from the freshly written bytes under the struct TypeCode; without
    // this step the Any would carry the type but not the value.
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo extract (org.omg.CORBA.Any a)
  {
    // Decodes straight from the Any's input stream with read, so the Any must already hold a value
    // laid out as this struct.
    return read (a.create_input_stream ());
  }

  /**
   * Cached struct TypeCode; null until the first complete build in type(), after which every
   * non-re-entrant call returns this same object.
   */
  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * True only while type() is building the TypeCode; if a nested helper calls back into type()
   * during that build, the flag makes it return a recursive placeholder instead of recursing
   * without end.
   */
  private static boolean __active = false;
  /**
   * The method lock on the helper class guards the cache and the flag; a re-entrant call from the
   * same thread still gets in, which is why the flag check below is needed.
   */
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        // The cache is tested again after the TypeCode.class lock is acquired, in double-checked
        // style.
        if (__typeCode == null)
        {
          if (__active)
          {
            // Returns a placeholder that refers back to this struct by id; the cache stays null so
            // the outer build still finishes and stores the real TypeCode.
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          // Set before any member TypeCode is requested, because the nested helper type() calls
          // below are where a re-entrant call would come from.
          __active = true;
          // Twenty slots, indices 0 to 19, each filled in the same order in which read and write
          // handle the fields; every slot must be set before create_struct_tc.
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [20];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          // tk_long is the 32-bit IDL long, matching the read_long and write_long used for the
          // first three int fields.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[0] = new org.omg.CORBA.StructMember (
            "MaxDBOperations",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[1] = new org.omg.CORBA.StructMember (
            "MaxInstructions",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[2] = new org.omg.CORBA.StructMember (
            "LoggingState",
            _tcOf_members0,
            null);
          // callStats is built bottom-up: an octet element, then an unbounded sequence (bound 0),
          // then an alias named ByteArray under ByteArrayHelper's id.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_octet);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.ByteArrayHelper.id (), "ByteArray", _tcOf_members0);
          _members0[3] = new org.omg.CORBA.StructMember (
            "callStats",
            _tcOf_members0,
            null);
          // tk_boolean matches the read_boolean and write_boolean used for statsEnabled and
          // TrackAttachmentReferences.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
          _members0[4] = new org.omg.CORBA.StructMember (
            "statsEnabled",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
          _members0[5] = new org.omg.CORBA.StructMember (
            "TrackAttachmentReferences",
            _tcOf_members0,
            null);
          // DefaultLog is a single nested struct, so it takes LogDefinitionHelper's TypeCode
          // directly, with no sequence or alias around it.
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.LogDefinitionHelper.type ();
          _members0[6] = new org.omg.CORBA.StructMember (
            "DefaultLog",
            _tcOf_members0,
            null);
          // From here on, each member is an element type wrapped in an unbounded sequence and then
          // in an alias that carries the matching array helper's id and name.
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.LogDefinitionHelper.type ();
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.LogDefinitionArrayHelper.id (), "LogDefinitionArray", _tcOf_members0);
          _members0[7] = new org.omg.CORBA.StructMember (
            "logDefinitions",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.QueueDefinitionHelper.type ();
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.QueueDefinitionArrayHelper.id (), "QueueDefinitionArray", _tcOf_members0);
          _members0[8] = new org.omg.CORBA.StructMember (
            "queueDefinitions",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.RosterDefinitionHelper.type ();
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.RosterDefinitionArrayHelper.id (), "RosterDefinitionArray", _tcOf_members0);
          _members0[9] = new org.omg.CORBA.StructMember (
            "rosterDefinitions",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.ApplicationSpaceInfoHelper.type ();
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.ApplicationSpaceInfoArrayHelper.id (), "ApplicationSpaceInfoArray", _tcOf_members0);
          _members0[10] = new org.omg.CORBA.StructMember (
            "applicationSpaces",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.StringAndFValueHelper.type ();
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.id (), "StringAndFValueArray", _tcOf_members0);
          _members0[11] = new org.omg.CORBA.StructMember (
            "RegionAttrs",
            _tcOf_members0,
            null);
          // StepProcessorInfoDefs and deletedStepProcessorDefs share the StepProcessorInfoArray
          // alias, so both are encoded identically.
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.StepProcessorInfoHelper.type ();
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.StepProcessorInfoArrayHelper.id (), "StepProcessorInfoArray", _tcOf_members0);
          _members0[12] = new org.omg.CORBA.StructMember (
            "StepProcessorInfoDefs",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.StepProcessorInfoHelper.type ();
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.StepProcessorInfoArrayHelper.id (), "StepProcessorInfoArray", _tcOf_members0);
          _members0[13] = new org.omg.CORBA.StructMember (
            "deletedStepProcessorDefs",
            _tcOf_members0,
            null);
          // The Q, R and L groups each pair an IndexDefinitionArray with an
          // ExposedFieldDefinitionArray, repeated three times in the order Q, R, L.
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.IndexDefinitionHelper.type ();
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.IndexDefinitionArrayHelper.id (), "IndexDefinitionArray", _tcOf_members0);
          _members0[14] = new org.omg.CORBA.StructMember (
            "mandatoryQIndexes",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionHelper.type ();
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionArrayHelper.id (), "ExposedFieldDefinitionArray", _tcOf_members0);
          _members0[15] = new org.omg.CORBA.StructMember (
            "mandatoryQExpFields",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.IndexDefinitionHelper.type ();
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.IndexDefinitionArrayHelper.id (), "IndexDefinitionArray", _tcOf_members0);
          _members0[16] = new org.omg.CORBA.StructMember (
            "mandatoryRIndexes",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionHelper.type ();
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionArrayHelper.id (), "ExposedFieldDefinitionArray", _tcOf_members0);
          _members0[17] = new org.omg.CORBA.StructMember (
            "mandatoryRExpFields",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.IndexDefinitionHelper.type ();
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.IndexDefinitionArrayHelper.id (), "IndexDefinitionArray", _tcOf_members0);
          _members0[18] = new org.omg.CORBA.StructMember (
            "mandatoryLIndexes",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionHelper.type ();
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionArrayHelper.id (), "ExposedFieldDefinitionArray", _tcOf_members0);
          _members0[19] = new org.omg.CORBA.StructMember (
            "mandatoryLExpFields",
            _tcOf_members0,
            null);
          // Only this line fills the cache, and only after all twenty members are set.
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.SystemConfigInfoHelper.id (), "SystemConfigInfo", _members0);
          // Clears the flag once the cache is stored, so the recursion guard covers just the span
          // of the build.
          __active = false;
        }
      }
    }
    // On a re-entrant call the early return above wins; every other call returns the cached struct
    // TypeCode.
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo read (org.omg.CORBA.portable.InputStream istream)
  {
    // Builds a new instance and fills each field in the exact order write emits them; the stream
    // carries no field names, so position alone decides which value lands in which field.
    filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo value = new filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo ();
    // Each read_long consumes one 32-bit IDL long into an int field.
    value.MaxDBOperations = istream.read_long ();
    value.MaxInstructions = istream.read_long ();
    value.LoggingState = istream.read_long ();
    // Variable-length and nested fields are decoded by their own helpers, which advance the same
    // stream before the next field is read.
    value.callStats = filenet.pe.peorb.FileNet_PERPC.ByteArrayHelper.read (istream);
    value.statsEnabled = istream.read_boolean ();
    value.TrackAttachmentReferences = istream.read_boolean ();
    value.DefaultLog = filenet.pe.peorb.FileNet_PERPC.LogDefinitionHelper.read (istream);
    value.logDefinitions = filenet.pe.peorb.FileNet_PERPC.LogDefinitionArrayHelper.read (istream);
    value.queueDefinitions = filenet.pe.peorb.FileNet_PERPC.QueueDefinitionArrayHelper.read (istream);
    value.rosterDefinitions = filenet.pe.peorb.FileNet_PERPC.RosterDefinitionArrayHelper.read (istream);
    value.applicationSpaces = filenet.pe.peorb.FileNet_PERPC.ApplicationSpaceInfoArrayHelper.read (istream);
    value.RegionAttrs = filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.read (istream);
    // StepProcessorInfoDefs is read before deletedStepProcessorDefs; both use the same array
    // helper, so only their order tells them apart.
    value.StepProcessorInfoDefs = filenet.pe.peorb.FileNet_PERPC.StepProcessorInfoArrayHelper.read (istream);
    value.deletedStepProcessorDefs = filenet.pe.peorb.FileNet_PERPC.StepProcessorInfoArrayHelper.read (istream);
    value.mandatoryQIndexes = filenet.pe.peorb.FileNet_PERPC.IndexDefinitionArrayHelper.read (istream);
    value.mandatoryQExpFields = filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionArrayHelper.read (istream);
    value.mandatoryRIndexes = filenet.pe.peorb.FileNet_PERPC.IndexDefinitionArrayHelper.read (istream);
    value.mandatoryRExpFields = filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionArrayHelper.read (istream);
    value.mandatoryLIndexes = filenet.pe.peorb.FileNet_PERPC.IndexDefinitionArrayHelper.read (istream);
    value.mandatoryLExpFields = filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionArrayHelper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo value)
  {
    // Field order here must stay identical to read and to the member list in type(); swapping two
    // lines would make a peer decode later fields from the wrong bytes. A null value fails here
    // with NullPointerException on the first field access.
    ostream.write_long (value.MaxDBOperations);
    ostream.write_long (value.MaxInstructions);
    ostream.write_long (value.LoggingState);
    // Nested and sequence fields go through their struct or array helpers, in the same slots used
    // by read.
    filenet.pe.peorb.FileNet_PERPC.ByteArrayHelper.write (ostream, value.callStats);
    ostream.write_boolean (value.statsEnabled);
    ostream.write_boolean (value.TrackAttachmentReferences);
    filenet.pe.peorb.FileNet_PERPC.LogDefinitionHelper.write (ostream, value.DefaultLog);
    filenet.pe.peorb.FileNet_PERPC.LogDefinitionArrayHelper.write (ostream, value.logDefinitions);
    filenet.pe.peorb.FileNet_PERPC.QueueDefinitionArrayHelper.write (ostream, value.queueDefinitions);
    filenet.pe.peorb.FileNet_PERPC.RosterDefinitionArrayHelper.write (ostream, value.rosterDefinitions);
    filenet.pe.peorb.FileNet_PERPC.ApplicationSpaceInfoArrayHelper.write (ostream, value.applicationSpaces);
    filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.write (ostream, value.RegionAttrs);
    // StepProcessorInfoDefs is written first, then deletedStepProcessorDefs, as read expects.
    filenet.pe.peorb.FileNet_PERPC.StepProcessorInfoArrayHelper.write (ostream, value.StepProcessorInfoDefs);
    filenet.pe.peorb.FileNet_PERPC.StepProcessorInfoArrayHelper.write (ostream, value.deletedStepProcessorDefs);
    filenet.pe.peorb.FileNet_PERPC.IndexDefinitionArrayHelper.write (ostream, value.mandatoryQIndexes);
    filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionArrayHelper.write (ostream, value.mandatoryQExpFields);
    filenet.pe.peorb.FileNet_PERPC.IndexDefinitionArrayHelper.write (ostream, value.mandatoryRIndexes);
    filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionArrayHelper.write (ostream, value.mandatoryRExpFields);
    filenet.pe.peorb.FileNet_PERPC.IndexDefinitionArrayHelper.write (ostream, value.mandatoryLIndexes);
    filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionArrayHelper.write (ostream, value.mandatoryLExpFields);
  }

}
