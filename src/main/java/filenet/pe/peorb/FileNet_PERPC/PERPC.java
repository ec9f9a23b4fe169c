/*
 * Combines the PERPCOperations methods with org.omg.CORBA.Object, so a PERPC reference is a CORBA
 * object on which those RPC operations are invoked.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.portable.IDLEntity;

public interface PERPC
    extends PERPCOperations, org.omg.CORBA.Object, IDLEntity
{
}
