/*
 * Data structure for a document attachment: a document id and a library name as strings, plus
 * integer attachment and library type codes. It mirrors the IDL struct that AttachmentHelper
 * marshals field by field.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.IDLEntity;

public final class Attachment implements IDLEntity, Serializable
{
    public static final long serialVersionUID = 1L;
    public String DocId = null;
    public int AttachmentType = 0;
    public String LibraryName = null;
    public int LibraryType = 0;

    public Attachment()
    {
    }

    public Attachment(
            String _DocId,
            int _AttachmentType,
            String _LibraryName,
            int _LibraryType)
    {
        DocId = _DocId;
        AttachmentType = _AttachmentType;
        LibraryName = _LibraryName;
        LibraryType = _LibraryType;
    }

} // class Attachment
