/*
 * Data carrier for client configuration, with three public string fields set by the constructor or
 * one at a time and marked as an IDL entity so CORBA marshalling treats it as a struct.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class ClientConfigInfo implements org.omg.CORBA.portable.IDLEntity, Serializable
{
    public static final long serialVersionUID = 1L;
    public String machine = null;
    public String APIversion = null;
    public String ThirdParty = null;

    public ClientConfigInfo ()
    {
    }

    public ClientConfigInfo (
        String _machine,
        String _APIversion,
        String _ThirdParty)
    {
        machine = _machine;
        APIversion = _APIversion;
        ThirdParty = _ThirdParty;
    }

}
