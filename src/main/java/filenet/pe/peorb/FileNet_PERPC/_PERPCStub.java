/*
 * Client-side proxy that carries each operation of the PERPC interface to a remote server through
 * the ORB delegate inherited from ObjectImpl. Every operation follows the same path: open a
 * two-way request by operation name, write the arguments in a fixed order, block in _invoke for
 * the reply, read the return value and then any inout or out values, and release the reply stream
 * in a finally block. Most operations take an RPCHeaderHolder whose value is sent first and
 * replaced by the header the server returns, so callers keep passing the same holder from call to
 * call. A server-side VWException is decoded and rethrown, any other user exception becomes
 * MARSHAL, and a RemarshalException makes the method call itself again with the same arguments.
 * Java serialization stores the object reference as a stringified IOR and rebuilds the delegate
 * from it.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

/**
 * Extending ObjectImpl gives every method _request, _invoke and _releaseReply, which all forward
 * to the Delegate attached to this stub, so a stub with no delegate (neither set by the ORB when
 * the reference was narrowed nor by readObject) cannot make any call.
 */
public class _PERPCStub
  extends ObjectImpl
  implements PERPC
{
  /**
   * Takes no header and no arguments, so the request body is empty and the reply holds only the
   * sequence decoded by PECallStatsArrayHelper. The operation declares no user exception, so
   * whatever exception the server raises reaches the caller as MARSHAL carrying the server's
   * repository id.
   */
  public PECallStats[] orb_rpc_getCallStatistics()
  {
      // Starting at null lets the finally block run even when _request or marshalling throws
      // before any reply stream exists.
      InputStream in = null;
      try
      {
          // The true flag makes the call two-way: _invoke waits for the server's reply and hands
          // back a stream positioned at the reply body.
          OutputStream out = _request("orb_rpc_getCallStatistics", true);
          in = _invoke(out);
          PECallStats result[];
          result = PECallStatsArrayHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          // ApplicationException means the server answered with a user exception; its stream is
          // stored in in first so the finally block releases it, and because this operation
          // declares no exception the id is only used as the MARSHAL message.
          String _id = ex.getId();
          throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          // RemarshalException is raised by the ORB when the request must be built again, for
          // example after a location forward; recursing opens a fresh request with the same
          // arguments, and each further RemarshalException adds another nested call.
          return orb_rpc_getCallStatistics();
      }
      finally
      {
          // Returns the reply buffer to the ORB on every exit path: normal return, user exception
          // and remarshal.
          _releaseReply(in);
      }
  }

  /**
   * The only argument is the client string and the reply is a single string, with no header
   * exchanged and no declared exception, so any server-side user exception turns into MARSHAL.
   */
  public String orb_rpc_ping(String orb_in_client)
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_ping", true);
          // Written straight after the request is opened; the server reads exactly one string, so
          // adding or reordering arguments here would desynchronise the two sides.
          out.write_string(orb_in_client);
          in = _invoke(out);
          String result;
          result = in.read_string();
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          // The same client string is sent again on the new request.
          return orb_rpc_ping(orb_in_client);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Has no header and no arguments but, unlike the two methods above, declares VWException, so the
   * reply either carries a single string or a user exception that is decoded below.
   */
  public String orb_rpc_getCEMPuri()
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getCEMPuri", true);
          in = _invoke(out);
          String result;
          result = in.read_string();
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          // The id comparison is exact, so only this repository id with this version suffix is
          // decoded into a VWException read from the reply stream; an id with any other name or
          // version ends up as MARSHAL with that id as its message.
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getCEMPuri();
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Void with no arguments, yet still two-way, so the call returns only after the server has
   * replied; nothing is read from the reply, and the stream is only released.
   */
  public void orb_rpc_shutdown()
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_shutdown", true);
          in = _invoke(out);
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          // After the nested call succeeds control falls through to finally and the method returns
          // normally.
          orb_rpc_shutdown();
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * First of the header-bearing operations, which all share one pattern: the holder's current
   * value is sent before the other arguments, and after the reply the return value is read first
   * and the server's header second, matching the reply layout where the return value precedes
   * inout values. The holder must be non-null since its value is read before the request is sent,
   * and it is updated only once both reads succeed.
   */
  public CreateResult[] orb_rpc_createLiveWorkObject(RPCHeaderHolder orb_inout_aRpcHeader, String orb_in_workClassName, Field orb_in_fields[], int orb_in_NumtoCreate)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_createLiveWorkObject", true);
          // The header always goes first in these operations because it is the first IDL
          // parameter; the server decodes parameters strictly in declaration order.
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_string(orb_in_workClassName);
          FieldArrayHelper.write(out, orb_in_fields);
          // write_long emits a 32-bit IDL long, so the Java int travels unchanged; a request for 5
          // objects is sent as the four-byte value 5.
          out.write_long(orb_in_NumtoCreate);
          in = _invoke(out);
          CreateResult result[];
          // Read before the header; swapping these two reads would decode the header bytes as the
          // result array.
          result = CreateResultArrayHelper.read(in);
          // The holder now carries the header the server sent back, which is what the caller
          // passes to its next call.
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          // The holder is re-sent as is; its value is changed only after a successful reply, so
          // the retry carries the header the caller originally supplied.
          return orb_rpc_createLiveWorkObject(orb_inout_aRpcHeader, orb_in_workClassName, orb_in_fields, orb_in_NumtoCreate);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Sends the header and one version string, and gets back a boolean followed by the refreshed
   * header.
   */
  public boolean orb_rpc_checkVWVersion(RPCHeaderHolder orb_inout_aRpcHeader, String orb_in_VWVersion)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_checkVWVersion", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_string(orb_in_VWVersion);
          in = _invoke(out);
          boolean result;
          // read_boolean consumes one octet; only after it is the header positioned to be read.
          result = in.read_boolean();
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_checkVWVersion(orb_inout_aRpcHeader, orb_in_VWVersion);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Roster name and session name are both strings, so passing them in the wrong order would go
   * unnoticed on the wire; the server decodes whatever arrives second as the session.
   */
  public boolean orb_rpc_deleteInjectSession(RPCHeaderHolder orb_inout_aRpcHeader, String orb_in_rosterName, String orb_in_sessionName)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_deleteInjectSession", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_string(orb_in_rosterName);
          out.write_string(orb_in_sessionName);
          in = _invoke(out);
          boolean result;
          result = in.read_boolean();
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_deleteInjectSession(orb_inout_aRpcHeader, orb_in_rosterName, orb_in_sessionName);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Void operation: after the header and user name are sent, the only thing read from the reply is
   * the new header, since there is no return value ahead of it.
   */
  public void orb_rpc_deleteUserInfo(RPCHeaderHolder orb_inout_aRpcHeader, String orb_in_userName)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_deleteUserInfo", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_string(orb_in_userName);
          in = _invoke(out);
          // With no return value, the header is the first item in the reply body.
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          orb_rpc_deleteUserInfo(orb_inout_aRpcHeader, orb_in_userName);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Only the header is sent; the reply is a version string followed by the header.
   */
  public String orb_rpc_getCurrentVersion(RPCHeaderHolder orb_inout_aRpcHeader)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getCurrentVersion", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          in = _invoke(out);
          String result;
          result = in.read_string();
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getCurrentVersion(orb_inout_aRpcHeader);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * The file name is sent before the file type, and the type goes as a 32-bit long; the reply is a
   * string and then the header.
   */
  public String orb_rpc_getFileFromServer(RPCHeaderHolder orb_inout_aRpcHeader, String orb_in_fileName, int orb_in_fileType)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getFileFromServer", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_string(orb_in_fileName);
          out.write_long(orb_in_fileType);
          in = _invoke(out);
          String result;
          result = in.read_string();
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getFileFromServer(orb_inout_aRpcHeader, orb_in_fileName, orb_in_fileType);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Only the header goes out; the reply carries a boolean flag and then the header.
   */
  public boolean orb_rpc_getLimitApplicationFunctionalityFlag(RPCHeaderHolder orb_inout_aRpcHeader)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getLimitApplicationFunctionalityFlag", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          in = _invoke(out);
          boolean result;
          result = in.read_boolean();
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getLimitApplicationFunctionalityFlag(orb_inout_aRpcHeader);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * The view id is sent as a 32-bit long followed by the boolean option; the queue depth comes
   * back as a 32-bit long and read_long returns it as a Java int.
   */
  public int orb_rpc_getQueueDepth(RPCHeaderHolder orb_inout_aRpcHeader, int orb_in_viewId, boolean orb_in_bBboundUserQueueDepth)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getQueueDepth", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_long(orb_in_viewId);
          out.write_boolean(orb_in_bBboundUserQueueDepth);
          in = _invoke(out);
          int result;
          // The count is read before the header because return values precede inout values in the
          // reply.
          result = in.read_long();
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getQueueDepth(orb_inout_aRpcHeader, orb_in_viewId, orb_in_bBboundUserQueueDepth);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Sends header and view id; the count comes back as a 32-bit long ahead of the header.
   */
  public int orb_rpc_getRosterCount(RPCHeaderHolder orb_inout_aRpcHeader, int orb_in_viewId)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getRosterCount", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_long(orb_in_viewId);
          in = _invoke(out);
          int result;
          result = in.read_long();
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getRosterCount(orb_inout_aRpcHeader, orb_in_viewId);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Writes workspace id, workflow identifier and then two booleans; because the two flags share a
   * type, exchanging them would still decode on the server but with their meanings swapped.
   */
  public String orb_rpc_getWorkClassXML(RPCHeaderHolder orb_inout_aRpcHeader, int orb_in_workSpaceId, String orb_in_workflowIdentifier, boolean orb_in_bAuthorForm, boolean orb_in_bConvert)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getWorkClassXML", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_long(orb_in_workSpaceId);
          out.write_string(orb_in_workflowIdentifier);
          out.write_boolean(orb_in_bAuthorForm);
          out.write_boolean(orb_in_bConvert);
          in = _invoke(out);
          String result;
          // The XML arrives as one string, so its size is bounded only by what the ORB accepts for
          // a single string.
          result = in.read_string();
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getWorkClassXML(orb_inout_aRpcHeader, orb_in_workSpaceId, orb_in_workflowIdentifier, orb_in_bAuthorForm, orb_in_bConvert);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Void operation carrying only the header in both directions.
   */
  public void orb_rpc_initializeAllRegions(RPCHeaderHolder orb_inout_aRpcHeader)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_initializeAllRegions", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          in = _invoke(out);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          orb_rpc_initializeAllRegions(orb_inout_aRpcHeader);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Sends the boolean before the integer; reversing them would shift the CDR layout and the server
   * would misread both values.
   */
  public void orb_rpc_initializeRegion(RPCHeaderHolder orb_inout_aRpcHeader, boolean orb_in_bEmptyIt, int orb_in_webApp)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_initializeRegion", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_boolean(orb_in_bEmptyIt);
          out.write_long(orb_in_webApp);
          in = _invoke(out);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          orb_rpc_initializeRegion(orb_inout_aRpcHeader, orb_in_bEmptyIt, orb_in_webApp);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * The two integers travel back to back as 32-bit longs, so their order decides which one the
   * server treats as the view id and which as the logging option; the message string follows them.
   */
  public void orb_rpc_logMessage(RPCHeaderHolder orb_inout_aRpcHeader, int orb_in_viewId, int orb_in_loggingOption, String orb_in_msg)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_logMessage", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_long(orb_in_viewId);
          out.write_long(orb_in_loggingOption);
          out.write_string(orb_in_msg);
          in = _invoke(out);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          orb_rpc_logMessage(orb_inout_aRpcHeader, orb_in_viewId, orb_in_loggingOption, orb_in_msg);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Void operation whose request and reply both contain just the header.
   */
  public void orb_rpc_removeDatabase(RPCHeaderHolder orb_inout_aRpcHeader)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_removeDatabase", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          in = _invoke(out);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          orb_rpc_removeDatabase(orb_inout_aRpcHeader);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * The result is a structured ConfigResult decoded by its helper before the header is read.
   */
  public ConfigResult orb_rpc_getConfigInfo(RPCHeaderHolder orb_inout_aRpcHeader)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getConfigInfo", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          in = _invoke(out);
          ConfigResult result;
          result = ConfigResultHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getConfigInfo(orb_inout_aRpcHeader);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * The two booleans go out in declaration order, system-queue flag first; the names come back as
   * a string sequence ahead of the header.
   */
  public String[] orb_rpc_getQueueNames(RPCHeaderHolder orb_inout_aRpcHeader, boolean orb_in_bIncludeSystemQueues, boolean orb_in_bIgnoreSecurity)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getQueueNames", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_boolean(orb_in_bIncludeSystemQueues);
          out.write_boolean(orb_in_bIgnoreSecurity);
          in = _invoke(out);
          String result[];
          result = StringArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getQueueNames(orb_inout_aRpcHeader, orb_in_bIncludeSystemQueues, orb_in_bIgnoreSecurity);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Header-only request; the reply is a string sequence followed by the header.
   */
  public String[] orb_rpc_getLogNames(RPCHeaderHolder orb_inout_aRpcHeader)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getLogNames", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          in = _invoke(out);
          String result[];
          result = StringArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getLogNames(orb_inout_aRpcHeader);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * One boolean after the header; the reply is a string sequence and then the header.
   */
  public String[] orb_rpc_getRosterNames(RPCHeaderHolder orb_inout_aRpcHeader, boolean orb_in_bIgnoreSecurity)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getRosterNames", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_boolean(orb_in_bIgnoreSecurity);
          in = _invoke(out);
          String result[];
          result = StringArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getRosterNames(orb_inout_aRpcHeader, orb_in_bIgnoreSecurity);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * The boolean is written before the base work class name; each returned element pairs a string
   * with a 32-bit value, decoded as a sequence before the header.
   */
  public StringAndLong[] orb_rpc_getWorkClassNames(RPCHeaderHolder orb_inout_aRpcHeader, boolean orb_in_bIgnoreSecurity, String orb_in_sBaseWorkClassName)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getWorkClassNames", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_boolean(orb_in_bIgnoreSecurity);
          out.write_string(orb_in_sBaseWorkClassName);
          in = _invoke(out);
          StringAndLong result[];
          result = StringAndLongArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getWorkClassNames(orb_inout_aRpcHeader, orb_in_bIgnoreSecurity, orb_in_sBaseWorkClassName);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Java int arrays map to IDL long sequences, which is why LongArrayHelper writes them; the
   * server answers with one sequence of participant structures.
   */
  public ParticipantStruct[] orb_rpc_convertSecurityIdstoNames(RPCHeaderHolder orb_inout_aRpcHeader, int orb_in_ids[])
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_convertSecurityIdstoNames", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          // The helper writes the element count first and then each 32-bit value, so an array of
          // three ids occupies a count of 3 followed by twelve bytes.
          LongArrayHelper.write(out, orb_in_ids);
          in = _invoke(out);
          ParticipantStruct result[];
          result = ParticipantStructArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_convertSecurityIdstoNames(orb_inout_aRpcHeader, orb_in_ids);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * The inverse of the previous call: names go out as a string sequence followed by the boolean,
   * and the ids come back as a sequence of 32-bit longs read into an int array.
   */
  public int[] orb_rpc_convertSecurityNamestoIds(RPCHeaderHolder orb_inout_aRpcHeader, String orb_in_names[], boolean orb_in_bAssignId)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_convertSecurityNamestoIds", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          StringArrayHelper.write(out, orb_in_names);
          out.write_boolean(orb_in_bAssignId);
          in = _invoke(out);
          int result[];
          result = LongArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_convertSecurityNamestoIds(orb_inout_aRpcHeader, orb_in_names, orb_in_bAssignId);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * The user name precedes the queue name sequence; the reply is a boolean and then the header.
   */
  public boolean orb_rpc_recoverUser(RPCHeaderHolder orb_inout_aRpcHeader, String orb_in_UserName, String orb_in_QueueNames[])
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_recoverUser", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_string(orb_in_UserName);
          StringArrayHelper.write(out, orb_in_QueueNames);
          in = _invoke(out);
          boolean result;
          result = in.read_boolean();
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_recoverUser(orb_inout_aRpcHeader, orb_in_UserName, orb_in_QueueNames);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Sends one queue name and receives a string sequence before the header.
   */
  public String[] orb_rpc_getExposedFields(RPCHeaderHolder orb_inout_aRpcHeader, String orb_in_QueueName)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getExposedFields", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_string(orb_in_QueueName);
          in = _invoke(out);
          String result[];
          result = StringArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getExposedFields(orb_inout_aRpcHeader, orb_in_QueueName);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Same wire shape as the exposed-fields call, differing only in the operation name the server
   * dispatches on.
   */
  public String[] orb_rpc_getQueueOperations(RPCHeaderHolder orb_inout_aRpcHeader, String orb_in_QueueName)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getQueueOperations", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_string(orb_in_QueueName);
          in = _invoke(out);
          String result[];
          result = StringArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getQueueOperations(orb_inout_aRpcHeader, orb_in_QueueName);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * A single log name goes out; the definition structure is decoded by its helper before the
   * header.
   */
  public LogDefinition orb_rpc_getLogDefinition(RPCHeaderHolder orb_inout_aRpcHeader, String orb_in_LogName)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getLogDefinition", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_string(orb_in_LogName);
          in = _invoke(out);
          LogDefinition result;
          result = LogDefinitionHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getLogDefinition(orb_inout_aRpcHeader, orb_in_LogName);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Sends one roster name and decodes a roster definition structure ahead of the header.
   */
  public RosterDefinition orb_rpc_getRosterDefinition(RPCHeaderHolder orb_inout_aRpcHeader, String orb_in_RosterName)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getRosterDefinition", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_string(orb_in_RosterName);
          in = _invoke(out);
          RosterDefinition result;
          result = RosterDefinitionHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getRosterDefinition(orb_inout_aRpcHeader, orb_in_RosterName);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Sends one queue name and decodes a queue definition structure ahead of the header.
   */
  public QueueDefinition orb_rpc_getQueueDefinition(RPCHeaderHolder orb_inout_aRpcHeader, String orb_in_QueueName)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getQueueDefinition", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_string(orb_in_QueueName);
          in = _invoke(out);
          QueueDefinition result;
          result = QueueDefinitionHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getQueueDefinition(orb_inout_aRpcHeader, orb_in_QueueName);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Fourteen values follow the header, in the exact order of the parameter list, mixing 32-bit
   * longs, strings, three FValue structures, a boolean and a trailing string sequence; the reply
   * is one 32-bit count and the header. The fetchQuery operation below uses the same layout with
   * extra values inserted, so a change to one usually has to be mirrored in the other.
   */
  public int orb_rpc_fetchCount(RPCHeaderHolder orb_inout_aRpcHeader, int orb_in_viewId, int orb_in_queryType, int orb_in_resultType, String orb_in_indexName, FValue orb_in_minValues, 
          FValue orb_in_maxValues, int orb_in_queryFlags, String orb_in_preFilterSQL, FValue orb_in_substitutionVarNames, boolean orb_in_userBoundQuery, 
          String orb_in_name, int orb_in_workBasketId, String orb_in_sortColumn, String orb_in_wbFilterNames[])
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_fetchCount", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_long(orb_in_viewId);
          out.write_long(orb_in_queryType);
          out.write_long(orb_in_resultType);
          out.write_string(orb_in_indexName);
          // The minimum and maximum values are written back to back through the same helper, so
          // swapping the arguments would decode cleanly on the server with the bounds reversed.
          FValueHelper.write(out, orb_in_minValues);
          FValueHelper.write(out, orb_in_maxValues);
          out.write_long(orb_in_queryFlags);
          out.write_string(orb_in_preFilterSQL);
          FValueHelper.write(out, orb_in_substitutionVarNames);
          out.write_boolean(orb_in_userBoundQuery);
          out.write_string(orb_in_name);
          out.write_long(orb_in_workBasketId);
          out.write_string(orb_in_sortColumn);
          // The filter names are the last value in the request; the server stops reading after
          // this sequence.
          StringArrayHelper.write(out, orb_in_wbFilterNames);
          in = _invoke(out);
          int result;
          result = in.read_long();
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_fetchCount(orb_inout_aRpcHeader, orb_in_viewId, orb_in_queryType, orb_in_resultType, orb_in_indexName, orb_in_minValues, orb_in_maxValues, orb_in_queryFlags, orb_in_preFilterSQL, orb_in_substitutionVarNames, orb_in_userBoundQuery, orb_in_name, orb_in_workBasketId, orb_in_sortColumn, orb_in_wbFilterNames);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Same layout as fetchCount with three additions: the maximum number to return sits right after
   * the result type, and the start record and the double-valued id sit right after the
   * substitution variables. The reply is one QueryResult structure followed by the header.
   */
  public QueryResult orb_rpc_fetchQuery(RPCHeaderHolder orb_inout_aRpcHeader, int orb_in_viewId, int orb_in_queryType, int orb_in_resultType, int orb_in_maxNumToReturn, 
          String orb_in_indexName, FValue orb_in_minValues, FValue orb_in_maxValues, int orb_in_queryFlags, String orb_in_preFilterSQL, 
          FValue orb_in_substitutionVarNames, WorkElement orb_in_startRecord, double orb_in_rpUniqueId, boolean orb_in_userBoundQuery, String orb_in_name, 
          int orb_in_workBasketId, String orb_in_sortColumn, String orb_in_wbFilterNames[])
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_fetchQuery", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_long(orb_in_viewId);
          out.write_long(orb_in_queryType);
          out.write_long(orb_in_resultType);
          // Inserted here, not at the end, so the field order matches the server's parameter list
          // rather than fetchCount's.
          out.write_long(orb_in_maxNumToReturn);
          out.write_string(orb_in_indexName);
          FValueHelper.write(out, orb_in_minValues);
          FValueHelper.write(out, orb_in_maxValues);
          out.write_long(orb_in_queryFlags);
          out.write_string(orb_in_preFilterSQL);
          FValueHelper.write(out, orb_in_substitutionVarNames);
          // The start record is marshalled as a full WorkElement structure through its helper.
          WorkElementHelper.write(out, orb_in_startRecord);
          // write_double emits a 64-bit IEEE value, so the id keeps its full double precision on
          // the wire.
          out.write_double(orb_in_rpUniqueId);
          out.write_boolean(orb_in_userBoundQuery);
          out.write_string(orb_in_name);
          out.write_long(orb_in_workBasketId);
          out.write_string(orb_in_sortColumn);
          StringArrayHelper.write(out, orb_in_wbFilterNames);
          in = _invoke(out);
          QueryResult result;
          result = QueryResultHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          // All eighteen parameters are passed again in the same order; the retry sends an
          // identical request.
          return orb_rpc_fetchQuery(orb_inout_aRpcHeader, orb_in_viewId, orb_in_queryType, orb_in_resultType, orb_in_maxNumToReturn, orb_in_indexName, orb_in_minValues, orb_in_maxValues, orb_in_queryFlags, orb_in_preFilterSQL, orb_in_substitutionVarNames, orb_in_startRecord, orb_in_rpUniqueId, orb_in_userBoundQuery, orb_in_name, orb_in_workBasketId, orb_in_sortColumn, orb_in_wbFilterNames);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * A step string and two booleans follow the header; the reply is a Field sequence and then the
   * header.
   */
  public Field[] orb_rpc_getNewStepElement(RPCHeaderHolder orb_inout_aRpcHeader, String orb_in_stepStr, boolean orb_in_isVersion, boolean orb_in_returnWobNum)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getNewStepElement", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_string(orb_in_stepStr);
          out.write_boolean(orb_in_isVersion);
          out.write_boolean(orb_in_returnWobNum);
          in = _invoke(out);
          Field result[];
          result = FieldArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getNewStepElement(orb_inout_aRpcHeader, orb_in_stepStr, orb_in_isVersion, orb_in_returnWobNum);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Version string first, product id second; the reply is one StepProcessorInfo structure before
   * the header.
   */
  public StepProcessorInfo orb_rpc_getLaunchStepProcessor(RPCHeaderHolder orb_inout_aRpcHeader, String orb_in_VWVersion, int orb_in_productId)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getLaunchStepProcessor", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_string(orb_in_VWVersion);
          out.write_long(orb_in_productId);
          in = _invoke(out);
          StepProcessorInfo result;
          result = StepProcessorInfoHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getLaunchStepProcessor(orb_inout_aRpcHeader, orb_in_VWVersion, orb_in_productId);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Both values are 32-bit longs, so the processor id and the product id can be swapped without
   * any decoding error; the id must come first.
   */
  public StepProcessorInfo orb_rpc_getStepProcessorById(RPCHeaderHolder orb_inout_aRpcHeader, int orb_in_id, int orb_in_productId)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getStepProcessorById", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_long(orb_in_id);
          out.write_long(orb_in_productId);
          in = _invoke(out);
          StepProcessorInfo result;
          result = StepProcessorInfoHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getStepProcessorById(orb_inout_aRpcHeader, orb_in_id, orb_in_productId);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Looks up by name instead of id, with the same product id trailing and the same reply shape as
   * the by-id call.
   */
  public StepProcessorInfo orb_rpc_getStepProcessorByName(RPCHeaderHolder orb_inout_aRpcHeader, String orb_in_processorName, int orb_in_productId)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getStepProcessorByName", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_string(orb_in_processorName);
          out.write_long(orb_in_productId);
          in = _invoke(out);
          StepProcessorInfo result;
          result = StepProcessorInfoHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getStepProcessorByName(orb_inout_aRpcHeader, orb_in_processorName, orb_in_productId);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * The flag filter and product id travel as two 32-bit longs; the reply is a sequence of
   * StepProcessorInfo rather than a single one.
   */
  public StepProcessorInfo[] orb_rpc_getStepProcessorList(RPCHeaderHolder orb_inout_aRpcHeader, int orb_in_flagFilter, int orb_in_productId)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getStepProcessorList", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_long(orb_in_flagFilter);
          out.write_long(orb_in_productId);
          in = _invoke(out);
          StepProcessorInfo result[];
          result = StepProcessorInfoArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getStepProcessorList(orb_inout_aRpcHeader, orb_in_flagFilter, orb_in_productId);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * One identifier string in, one WorkfloSignature structure back before the header.
   */
  public WorkfloSignature orb_rpc_getWorkflowSignature(RPCHeaderHolder orb_inout_aRpcHeader, String orb_in_WorkflowIdentifier)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getWorkflowSignature", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_string(orb_in_WorkflowIdentifier);
          in = _invoke(out);
          WorkfloSignature result;
          result = WorkfloSignatureHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getWorkflowSignature(orb_inout_aRpcHeader, orb_in_WorkflowIdentifier);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * A single 32-bit flags value selects which signatures come back as a sequence.
   */
  public WorkfloSignature[] orb_rpc_getMultipleWorkflowSignatures(RPCHeaderHolder orb_inout_aRpcHeader, int orb_in_flags)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getMultipleWorkflowSignatures", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_long(orb_in_flags);
          in = _invoke(out);
          WorkfloSignature result[];
          result = WorkfloSignatureArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getMultipleWorkflowSignatures(orb_inout_aRpcHeader, orb_in_flags);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Void operation: the EnvironmentData structure follows the header and only the header is read
   * back.
   */
  public void orb_rpc_saveUserInfo(RPCHeaderHolder orb_inout_aRpcHeader, EnvironmentData orb_in_EnvironmentData)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_saveUserInfo", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          EnvironmentDataHelper.write(out, orb_in_EnvironmentData);
          in = _invoke(out);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          orb_rpc_saveUserInfo(orb_inout_aRpcHeader, orb_in_EnvironmentData);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * The short names travel as a string sequence; the reply is an EnvironmentData sequence followed
   * by the header.
   */
  public EnvironmentData[] orb_rpc_fetchUserInfo(RPCHeaderHolder orb_inout_aRpcHeader, String orb_in_UserShortNameList[])
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_fetchUserInfo", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          StringArrayHelper.write(out, orb_in_UserShortNameList);
          in = _invoke(out);
          EnvironmentData result[];
          result = EnvironmentDataArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_fetchUserInfo(orb_inout_aRpcHeader, orb_in_UserShortNameList);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * The product id goes out as a 32-bit long; the configuration comes back as one structure ahead
   * of the header.
   */
  public SystemConfigInfo orb_rpc_getSystemConfigInfo(RPCHeaderHolder orb_inout_aRpcHeader, int orb_in_productId)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getSystemConfigInfo", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_long(orb_in_productId);
          in = _invoke(out);
          SystemConfigInfo result;
          result = SystemConfigInfoHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getSystemConfigInfo(orb_inout_aRpcHeader, orb_in_productId);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * The XML is sent as raw bytes through ByteArrayHelper rather than as a string, so no character
   * conversion is applied to it; it is followed by the key string, two booleans and the connection
   * point string.
   */
  public TransferResult orb_rpc_transferWorkflow(RPCHeaderHolder orb_inout_aRpcHeader, byte orb_in_WorkflowXML[], String orb_in_WFDocKey, boolean orb_in_Linked, boolean orb_in_MakeNewWorkSpace, String orb_in_ConnectionPoint)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_transferWorkflow", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          ByteArrayHelper.write(out, orb_in_WorkflowXML);
          out.write_string(orb_in_WFDocKey);
          // The two booleans are written linked flag first; they share a type, so their order is
          // not checked by decoding.
          out.write_boolean(orb_in_Linked);
          out.write_boolean(orb_in_MakeNewWorkSpace);
          out.write_string(orb_in_ConnectionPoint);
          in = _invoke(out);
          TransferResult result;
          result = TransferResultHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_transferWorkflow(orb_inout_aRpcHeader, orb_in_WorkflowXML, orb_in_WFDocKey, orb_in_Linked, orb_in_MakeNewWorkSpace, orb_in_ConnectionPoint);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Identical wire layout to transferWorkflow, differing only in the operation name, so the server
   * tells the two apart by the name given to _request.
   */
  public TransferResult orb_rpc_transferWorkflowCollection(RPCHeaderHolder orb_inout_aRpcHeader, byte orb_in_WorkflowCollectionXML[], String orb_in_WFDocKey, boolean orb_in_Linked, boolean orb_in_MakeNewWorkSpace, String orb_in_ConnectionPoint)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_transferWorkflowCollection", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          ByteArrayHelper.write(out, orb_in_WorkflowCollectionXML);
          out.write_string(orb_in_WFDocKey);
          out.write_boolean(orb_in_Linked);
          out.write_boolean(orb_in_MakeNewWorkSpace);
          out.write_string(orb_in_ConnectionPoint);
          in = _invoke(out);
          TransferResult result;
          result = TransferResultHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_transferWorkflowCollection(orb_inout_aRpcHeader, orb_in_WorkflowCollectionXML, orb_in_WFDocKey, orb_in_Linked, orb_in_MakeNewWorkSpace, orb_in_ConnectionPoint);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Sends a SystemConfigInfo structure, the same type returned by getSystemConfigInfo, followed by
   * one boolean, and reads a TransferResult then the header.
   */
  public TransferResult orb_rpc_transferConfig(RPCHeaderHolder orb_inout_aRpcHeader, SystemConfigInfo orb_in_Config, boolean orb_in_MakeNewWorkSpace)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_transferConfig", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          SystemConfigInfoHelper.write(out, orb_in_Config);
          out.write_boolean(orb_in_MakeNewWorkSpace);
          in = _invoke(out);
          TransferResult result;
          result = TransferResultHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_transferConfig(orb_inout_aRpcHeader, orb_in_Config, orb_in_MakeNewWorkSpace);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Mixes an inout header, three in values and one out boolean; the out holder is never written to
   * the request and is filled from the reply. The reply order is return value, header, then done,
   * following parameter positions, so both holders must be non-null.
   */
  public EnvironmentData[] orb_rpc_fetchUserEnvironmentRecords(RPCHeaderHolder orb_inout_aRpcHeader, int orb_in_iMaxNumToReturn, String orb_in_startName, BooleanHolder orb_out_done, boolean orb_in_stopOnError)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_fetchUserEnvironmentRecords", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_long(orb_in_iMaxNumToReturn);
          out.write_string(orb_in_startName);
          out.write_boolean(orb_in_stopOnError);
          in = _invoke(out);
          EnvironmentData result[];
          result = EnvironmentDataArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          // Read last because the done flag is the fourth parameter, after the header in first
          // position; if this read throws, the header holder has already been updated while the
          // done holder keeps its old value.
          orb_out_done.value = in.read_boolean();
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          // The out holder is passed through unchanged, since nothing was read into it before the
          // remarshal.
          return orb_rpc_fetchUserEnvironmentRecords(orb_inout_aRpcHeader, orb_in_iMaxNumToReturn, orb_in_startName, orb_out_done, orb_in_stopOnError);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Two Field sequences bracket the work class name and workspace id, parameter values first and
   * initial values last; the reply is one string-and-long pair before the header.
   */
  public StringAndLong orb_rpc_saveNewStepElement(RPCHeaderHolder orb_inout_aRpcHeader, Field orb_in_ParamValues[], String orb_in_WorkClassName, int orb_in_WorkSpaceId, Field orb_in_InitialFieldValues[])
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_saveNewStepElement", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          FieldArrayHelper.write(out, orb_in_ParamValues);
          out.write_string(orb_in_WorkClassName);
          out.write_long(orb_in_WorkSpaceId);
          FieldArrayHelper.write(out, orb_in_InitialFieldValues);
          in = _invoke(out);
          StringAndLong result;
          result = StringAndLongHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_saveNewStepElement(orb_inout_aRpcHeader, orb_in_ParamValues, orb_in_WorkClassName, orb_in_WorkSpaceId, orb_in_InitialFieldValues);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * One 32-bit flag in; a sequence of string-and-FValue pairs back before the header.
   */
  public StringAndFValue[] orb_rpc_getAttributes(RPCHeaderHolder orb_inout_aRpcHeader, int orb_in_nFlag)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getAttributes", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_long(orb_in_nFlag);
          in = _invoke(out);
          StringAndFValue result[];
          result = StringAndFValueArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getAttributes(orb_inout_aRpcHeader, orb_in_nFlag);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Workspace id and work class id are sent as consecutive 32-bit longs before the workflow number
   * string; exchanging the two ids would decode without error.
   */
  public Process orb_rpc_getProcess(RPCHeaderHolder orb_inout_aRpcHeader, int orb_in_WorkSpaceId, int orb_in_WorkClassId, String orb_in_WorkflowNumber)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getProcess", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_long(orb_in_WorkSpaceId);
          out.write_long(orb_in_WorkClassId);
          out.write_string(orb_in_WorkflowNumber);
          in = _invoke(out);
          Process result;
          result = ProcessHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getProcess(orb_inout_aRpcHeader, orb_in_WorkSpaceId, orb_in_WorkClassId, orb_in_WorkflowNumber);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * The attachments go out as one sequence and the answer comes back as a boolean sequence
   * followed by the header.
   */
  public boolean[] orb_rpc_fetchAttachmentIsReferenced(RPCHeaderHolder orb_inout_aRpcHeader, Attachment orb_in_Attachments[])
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_fetchAttachmentIsReferenced", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          AttachmentArrayHelper.write(out, orb_in_Attachments);
          in = _invoke(out);
          boolean result[];
          result = BooleanArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_fetchAttachmentIsReferenced(orb_inout_aRpcHeader, orb_in_Attachments);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * View id, start time, end time and time units go out as four consecutive 32-bit longs, so their
   * order alone tells the server which is which.
   */
  public QueueStatistics orb_rpc_getQueueStatistics(RPCHeaderHolder orb_inout_aRpcHeader, int orb_in_viewId, int orb_in_startTime, int orb_in_endTime, int orb_in_timeUnits)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getQueueStatistics", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_long(orb_in_viewId);
          out.write_long(orb_in_startTime);
          out.write_long(orb_in_endTime);
          out.write_long(orb_in_timeUnits);
          in = _invoke(out);
          QueueStatistics result;
          result = QueueStatisticsHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getQueueStatistics(orb_inout_aRpcHeader, orb_in_viewId, orb_in_startTime, orb_in_endTime, orb_in_timeUnits);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Same four-integer request layout as getQueueStatistics; only the operation name and result
   * structure differ.
   */
  public RosterStatistics orb_rpc_getRosterStatistics(RPCHeaderHolder orb_inout_aRpcHeader, int orb_in_viewId, int orb_in_startTime, int orb_in_endTime, int orb_in_timeUnits)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getRosterStatistics", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_long(orb_in_viewId);
          out.write_long(orb_in_startTime);
          out.write_long(orb_in_endTime);
          out.write_long(orb_in_timeUnits);
          in = _invoke(out);
          RosterStatistics result;
          result = RosterStatisticsHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getRosterStatistics(orb_inout_aRpcHeader, orb_in_viewId, orb_in_startTime, orb_in_endTime, orb_in_timeUnits);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * The work object ids go out as a sequence before view id, query type and a boolean; each
   * returned element is a union decoded by its array helper, and the whole sequence precedes the
   * header.
   */
  public longOrVWExeption[] orb_rpc_getLockStatus(RPCHeaderHolder orb_inout_aRpcHeader, WorkObjectId orb_in_WorkObjectIdArray[], int orb_in_viewId, int orb_in_queryType, boolean orb_in_boundUserQuery)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getLockStatus", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          WorkObjectIdArrayHelper.write(out, orb_in_WorkObjectIdArray);
          out.write_long(orb_in_viewId);
          out.write_long(orb_in_queryType);
          out.write_boolean(orb_in_boundUserQuery);
          in = _invoke(out);
          longOrVWExeption result[];
          result = longOrVWExeptionArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getLockStatus(orb_inout_aRpcHeader, orb_in_WorkObjectIdArray, orb_in_viewId, orb_in_queryType, orb_in_boundUserQuery);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * One queue name in; an IndexDefinition sequence out, decoded before the header.
   */
  public IndexDefinition[] orb_rpc_getIndexFields(RPCHeaderHolder orb_inout_aRpcHeader, String orb_in_queueName)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getIndexFields", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_string(orb_in_queueName);
          in = _invoke(out);
          IndexDefinition result[];
          result = IndexDefinitionArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getIndexFields(orb_inout_aRpcHeader, orb_in_queueName);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * After the id sequence and two 32-bit longs come four booleans in fixed order: terminate,
   * override lock, throw exception and bound user query; they share a type, so a misordered call
   * still decodes but changes meaning.
   */
  public boolOrVWExeption[] orb_rpc_deleteWorkObject(RPCHeaderHolder orb_inout_aRpcHeader, WorkObjectId orb_in_WorkObjectIdArray[], int orb_in_viewId, int orb_in_queryType, boolean orb_in_terminateWob, boolean orb_in_overrideLock, boolean orb_in_throwException, boolean orb_in_boundUserQuery)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_deleteWorkObject", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          WorkObjectIdArrayHelper.write(out, orb_in_WorkObjectIdArray);
          out.write_long(orb_in_viewId);
          out.write_long(orb_in_queryType);
          out.write_boolean(orb_in_terminateWob);
          out.write_boolean(orb_in_overrideLock);
          out.write_boolean(orb_in_throwException);
          out.write_boolean(orb_in_boundUserQuery);
          in = _invoke(out);
          boolOrVWExeption result[];
          result = boolOrVWExeptionArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_deleteWorkObject(orb_inout_aRpcHeader, orb_in_WorkObjectIdArray, orb_in_viewId, orb_in_queryType, orb_in_terminateWob, orb_in_overrideLock, orb_in_throwException, orb_in_boundUserQuery);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Attachment, limit, starting work class id and starting work object number are sent in that
   * order; the reply reuses the QueryResult structure that fetchQuery returns.
   */
  public QueryResult orb_rpc_fetchAttachmentIsReferencedBy(RPCHeaderHolder orb_inout_aRpcHeader, Attachment orb_in_Attachment, int orb_in_Limit, int orb_in_startingWorkClassId, String orb_in_startingWobNum)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_fetchAttachmentIsReferencedBy", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          AttachmentHelper.write(out, orb_in_Attachment);
          out.write_long(orb_in_Limit);
          out.write_long(orb_in_startingWorkClassId);
          out.write_string(orb_in_startingWobNum);
          in = _invoke(out);
          QueryResult result;
          result = QueryResultHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_fetchAttachmentIsReferencedBy(orb_inout_aRpcHeader, orb_in_Attachment, orb_in_Limit, orb_in_startingWorkClassId, orb_in_startingWobNum);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * The table type is an enum written through its helper as its ordinal, followed by view id, a
   * single work object id structure and a boolean.
   */
  public StackElement[] orb_rpc_RosterOrQueueGetReturnStackElements(RPCHeaderHolder orb_inout_aRpcHeader, TableType orb_in_TableType, int orb_in_ViewId, WorkObjectId orb_in_WorkObjectId, boolean orb_in_qBoundUserQuery)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_RosterOrQueueGetReturnStackElements", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          TableTypeHelper.write(out, orb_in_TableType);
          out.write_long(orb_in_ViewId);
          WorkObjectIdHelper.write(out, orb_in_WorkObjectId);
          out.write_boolean(orb_in_qBoundUserQuery);
          in = _invoke(out);
          StackElement result[];
          result = StackElementArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_RosterOrQueueGetReturnStackElements(orb_inout_aRpcHeader, orb_in_TableType, orb_in_ViewId, orb_in_WorkObjectId, orb_in_qBoundUserQuery);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Header-only request; the reply is one SystemWideConfig structure and then the header.
   */
  public SystemWideConfig orb_rpc_getSystemWideConfig(RPCHeaderHolder orb_inout_aRpcHeader)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getSystemWideConfig", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          in = _invoke(out);
          SystemWideConfig result;
          result = SystemWideConfigHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getSystemWideConfig(orb_inout_aRpcHeader);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Void counterpart of the getter: the configuration structure follows the header and only the
   * header comes back.
   */
  public void orb_rpc_setSystemWideConfig(RPCHeaderHolder orb_inout_aRpcHeader, SystemWideConfig orb_in_SysWideConfig)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_setSystemWideConfig", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          SystemWideConfigHelper.write(out, orb_in_SysWideConfig);
          in = _invoke(out);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          orb_rpc_setSystemWideConfig(orb_inout_aRpcHeader, orb_in_SysWideConfig);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * The keys go out as a string sequence; the reply pairs strings with strings in a sequence
   * before the header.
   */
  public StringAndString[] orb_rpc_fetchServerConfiguration(RPCHeaderHolder orb_inout_aRpcHeader, String orb_in_KeyList[])
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_fetchServerConfiguration", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          StringArrayHelper.write(out, orb_in_KeyList);
          in = _invoke(out);
          StringAndString result[];
          result = StringAndStringArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_fetchServerConfiguration(orb_inout_aRpcHeader, orb_in_KeyList);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Ten values follow the header: view id, table type enum, an id sequence, result type, message
   * string, three booleans and two trailing 32-bit longs; the reply is a sequence of
   * WorkElementUnion decoded before the header.
   */
  public WorkElementUnion[] orb_rpc_getWorkElementFields(RPCHeaderHolder orb_inout_aRpcHeader, int orb_in_ViewId, TableType orb_in_queryType, WorkObjectId orb_in_WorkObjectId[], int orb_in_ResultType, String orb_in_Msg, boolean orb_in_Lock, boolean orb_in_OverrideLock, boolean orb_in_userBoundQuery, int orb_in_queryFlag, int orb_in_theCommand)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getWorkElementFields", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_long(orb_in_ViewId);
          TableTypeHelper.write(out, orb_in_queryType);
          WorkObjectIdArrayHelper.write(out, orb_in_WorkObjectId);
          out.write_long(orb_in_ResultType);
          out.write_string(orb_in_Msg);
          // Lock, override lock and user-bound flags are three consecutive booleans; only their
          // position tells the server which is which.
          out.write_boolean(orb_in_Lock);
          out.write_boolean(orb_in_OverrideLock);
          out.write_boolean(orb_in_userBoundQuery);
          out.write_long(orb_in_queryFlag);
          out.write_long(orb_in_theCommand);
          in = _invoke(out);
          WorkElementUnion result[];
          result = WorkElementUnionArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getWorkElementFields(orb_inout_aRpcHeader, orb_in_ViewId, orb_in_queryType, orb_in_WorkObjectId, orb_in_ResultType, orb_in_Msg, orb_in_Lock, orb_in_OverrideLock, orb_in_userBoundQuery, orb_in_queryFlag, orb_in_theCommand);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Fourteen values follow the header, ending with a RedirectType enum; three 32-bit longs, the
   * work element sequence, three strings, four booleans and two more strings come before it, all
   * in declaration order. The reply is a sequence of id-or-exception unions before the header.
   */
  public WorkObjectIdOrVWExeption[] orb_rpc_unlockSaveAndRedirect(RPCHeaderHolder orb_inout_aRpcHeader,
			   int orb_in_ViewId,
			   int orb_in_queryType,
			   int orb_in_saveType,
			   WorkElement orb_in_WorkElementArray[],
			   String orb_in_mapName,
			   String orb_in_queueName,
		   String orb_in_exceptionDescription,
		   boolean orb_in_isExceptionMap,
		   boolean orb_in_unlockAll,
		   boolean orb_in_dispatchAll,
		   boolean orb_in_userBoundQuery,
		   String orb_in_realmName,
		   String orb_in_participantName,
		   RedirectType orb_in_doType)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_unlockSaveAndRedirect", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_long(orb_in_ViewId);
          out.write_long(orb_in_queryType);
          out.write_long(orb_in_saveType);
          WorkElementArrayHelper.write(out, orb_in_WorkElementArray);
          out.write_string(orb_in_mapName);
          out.write_string(orb_in_queueName);
          // Exception description and exception-map flag sit between the queue name and the unlock
          // flag; inserting a value elsewhere would shift every field after it.
          out.write_string(orb_in_exceptionDescription);	
          out.write_boolean(orb_in_isExceptionMap);	
          out.write_boolean(orb_in_unlockAll);
          out.write_boolean(orb_in_dispatchAll);
          out.write_boolean(orb_in_userBoundQuery);
          out.write_string(orb_in_realmName);
          out.write_string(orb_in_participantName);
          // The redirect enum is the final request value and is written through its helper.
          RedirectTypeHelper.write(out, orb_in_doType);
          in = _invoke(out);
          WorkObjectIdOrVWExeption result[];
          result = WorkObjectIdOrVWExeptionArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          // The retry resends all fifteen parameters in their declared order.
          return orb_rpc_unlockSaveAndRedirect(orb_inout_aRpcHeader, orb_in_ViewId, orb_in_queryType, orb_in_saveType, orb_in_WorkElementArray, orb_in_mapName, orb_in_queueName, orb_in_exceptionDescription, orb_in_isExceptionMap, orb_in_unlockAll, orb_in_dispatchAll, orb_in_userBoundQuery, orb_in_realmName, orb_in_participantName, orb_in_doType);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Header-only request; the locales come back as a string sequence ahead of the header.
   */
  public String[] orb_rpc_getAvailableLocales(RPCHeaderHolder orb_inout_aRpcHeader)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_getAvailableLocales", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          in = _invoke(out);
          String result[];
          result = StringArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_getAvailableLocales(orb_inout_aRpcHeader);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Application space name is written before role name, then the group membership sequence and a
   * boolean; the reply is a participant sequence before the header.
   */
  public ParticipantStruct[] orb_rpc_fetchRoleParticipants(RPCHeaderHolder orb_inout_aRpcHeader,
	  String orb_in_appSpaceName,
	  String orb_in_roleName,
	  String orb_in_groupMembership[],
	  boolean orb_in_runtimeCaller) throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_fetchRoleParticipants", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_string(orb_in_appSpaceName);
          out.write_string(orb_in_roleName);
          StringArrayHelper.write(out, orb_in_groupMembership);
          out.write_boolean(orb_in_runtimeCaller);
          in = _invoke(out);
          ParticipantStruct result[];
          result = ParticipantStructArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_fetchRoleParticipants(orb_inout_aRpcHeader, orb_in_appSpaceName, orb_in_roleName, orb_in_groupMembership, orb_in_runtimeCaller);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Here the role name goes out before the application space name, the reverse of
   * fetchRoleParticipants, so arguments copied between the two calls must be kept in each method's
   * own order.
   */
  public Role orb_rpc_fetchMyRole(RPCHeaderHolder orb_inout_aRpcHeader,
				  String orb_in_roleName,
				  String orb_in_appSpaceName,
				  String orb_in_groupMembership[])
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_fetchMyRole", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_string(orb_in_roleName);
          out.write_string(orb_in_appSpaceName);
          StringArrayHelper.write(out, orb_in_groupMembership);
          in = _invoke(out);
          Role result;
          result = RoleHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_fetchMyRole(orb_inout_aRpcHeader, orb_in_roleName, orb_in_appSpaceName, orb_in_groupMembership);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Application space name and group membership sequence go out; a Role sequence comes back before
   * the header.
   */
  public Role[] orb_rpc_fetchMyRoles(RPCHeaderHolder orb_inout_aRpcHeader,
    String orb_in_appSpaceName,
    String orb_in_groupMembership[])
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_fetchMyRoles", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_string(orb_in_appSpaceName);
          StringArrayHelper.write(out, orb_in_groupMembership);
          in = _invoke(out);
          Role result[];
          result = RoleArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_fetchMyRoles(orb_inout_aRpcHeader, orb_in_appSpaceName, orb_in_groupMembership);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Application space, role name, queue class id as a 32-bit long, work basket name and the group
   * membership sequence are written in that order; the reply is one WorkBasket structure.
   */
  public WorkBasket orb_rpc_fetchMyWorkBasket(RPCHeaderHolder orb_inout_aRpcHeader,
		String orb_in_appSpaceName,
    String orb_in_roleName,
		int orb_in_queueClassId,
	String orb_in_workBasketName,
    	String orb_in_groupMembership[])
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_fetchMyWorkBasket", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_string(orb_in_appSpaceName);
          out.write_string(orb_in_roleName);
          out.write_long(orb_in_queueClassId);
          out.write_string(orb_in_workBasketName);
          StringArrayHelper.write(out, orb_in_groupMembership);
          in = _invoke(out);
          WorkBasket result;
          result = WorkBasketHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_fetchMyWorkBasket(orb_inout_aRpcHeader, orb_in_appSpaceName, orb_in_roleName, orb_in_queueClassId, orb_in_workBasketName, orb_in_groupMembership);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Same leading strings as fetchMyWorkBasket without the queue class id and basket name,
   * returning a WorkBasket sequence instead of one.
   */
  public WorkBasket[] orb_rpc_fetchMyWorkBaskets(RPCHeaderHolder orb_inout_aRpcHeader,
	  String orb_in_appSpaceName,
	  String orb_in_roleName,
	  String orb_in_groupMembership[])
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_fetchMyWorkBaskets", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_string(orb_in_appSpaceName);
          out.write_string(orb_in_roleName);
          StringArrayHelper.write(out, orb_in_groupMembership);
          in = _invoke(out);
          WorkBasket result[];
          result = WorkBasketArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_fetchMyWorkBaskets(orb_inout_aRpcHeader, orb_in_appSpaceName, orb_in_roleName, orb_in_groupMembership);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Queue class id first, then the basket names as a sequence; the reply is a WorkBasket sequence
   * and the header.
   */
  public WorkBasket[] orb_rpc_fetchWorkBasketsFromQueue(RPCHeaderHolder orb_inout_aRpcHeader,
   int orb_in_queueClassId,
   String orb_in_workBasketNames[])
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_fetchWorkBasketsFromQueue", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_long(orb_in_queueClassId);
          StringArrayHelper.write(out, orb_in_workBasketNames);
          in = _invoke(out);
          WorkBasket result[];
          result = WorkBasketArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_fetchWorkBasketsFromQueue(orb_inout_aRpcHeader, orb_in_queueClassId, orb_in_workBasketNames);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Header-only request; the privileges come back as one 32-bit long ahead of the header.
   */
  public int orb_rpc_fetchPrivileges(RPCHeaderHolder orb_inout_aRpcHeader)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_fetchPrivileges", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          in = _invoke(out);
          int result;
          result = in.read_long();
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_fetchPrivileges(orb_inout_aRpcHeader);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Sends a DBConnection structure and reads a boolean verdict before the header.
   */
  public boolean orb_rpc_verifyDBConnection(RPCHeaderHolder orb_inout_aRpcHeader, DBConnection orb_in_DBConnection)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_verifyDBConnection", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          DBConnectionHelper.write(out, orb_in_DBConnection);
          in = _invoke(out);
          boolean result;
          result = in.read_boolean();
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_verifyDBConnection(orb_inout_aRpcHeader, orb_in_DBConnection);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * The access level enum precedes the group membership sequence; the names come back as a string
   * sequence.
   */
  public String[] orb_rpc_fetchAppSpaceNames(RPCHeaderHolder orb_inout_aRpcHeader,
      AppSpaceAccessLevel orb_in_accesslevel,
      String orb_in_groupMembership[])
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_fetchAppSpaceNames", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          AppSpaceAccessLevelHelper.write(out, orb_in_accesslevel);
          StringArrayHelper.write(out, orb_in_groupMembership);
          in = _invoke(out);
          String result[];
          result = StringArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_fetchAppSpaceNames(orb_inout_aRpcHeader, orb_in_accesslevel, orb_in_groupMembership);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Application space name, then role names, then group membership; the two string sequences are
   * adjacent, so swapping them would decode without error.
   */
  public RoleDefinitionInfo[] orb_rpc_fetchRoles(RPCHeaderHolder orb_inout_aRpcHeader,
   String orb_in_appSpaceName,
   String orb_in_roleNames[],
   String orb_in_groupMembership[])
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_fetchRoles", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_string(orb_in_appSpaceName);
          StringArrayHelper.write(out, orb_in_roleNames);
          StringArrayHelper.write(out, orb_in_groupMembership);
          in = _invoke(out);
          RoleDefinitionInfo result[];
          result = RoleDefinitionInfoArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_fetchRoles(orb_inout_aRpcHeader, orb_in_appSpaceName, orb_in_roleNames, orb_in_groupMembership);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * The enum goes first here, before the application space name, unlike fetchAppSpaceNames where
   * it is followed directly by the membership sequence.
   */
  public String[] orb_rpc_fetchRoleNames(RPCHeaderHolder orb_inout_aRpcHeader,
		    AppSpaceAccessLevel bAccessLevel,
		    String orb_in_appSpaceName,
		    String orb_in_groupMembership[])
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_fetchRoleNames", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          AppSpaceAccessLevelHelper.write(out, bAccessLevel);
          out.write_string(orb_in_appSpaceName);
          StringArrayHelper.write(out, orb_in_groupMembership);
          in = _invoke(out);
          String result[];
          result = StringArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_fetchRoleNames(orb_inout_aRpcHeader, bAccessLevel, orb_in_appSpaceName, orb_in_groupMembership);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * After the application space, role name and membership come the names to add and then the names
   * to remove, three string sequences in a row; the reply is the resulting participant sequence.
   */
  public ParticipantStruct[] orb_rpc_setRolePartipants(RPCHeaderHolder orb_inout_aRpcHeader,
		   String orb_in_appSpaceName,
		   String orb_in_roleName,
		   String orb_in_groupMembership[],
		   String addParticipantNames[],
		   String removeParticipantNames[])
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_setRolePartipants", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_string(orb_in_appSpaceName);
          out.write_string(orb_in_roleName);
          StringArrayHelper.write(out, orb_in_groupMembership);
          StringArrayHelper.write(out, addParticipantNames);
          StringArrayHelper.write(out, removeParticipantNames);
          in = _invoke(out);
          ParticipantStruct result[];
          result = ParticipantStructArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_setRolePartipants(orb_inout_aRpcHeader, orb_in_appSpaceName, orb_in_roleName, orb_in_groupMembership, addParticipantNames, removeParticipantNames);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Work class name, initial fields and a boolean go out; the reply is a Field sequence and then
   * the header.
   */
  public Field[] orb_rpc_createLaunchStepElement(RPCHeaderHolder orb_inout_aRpcHeader,
        String orb_in_workClassName,
        Field orb_in_initialFields[],
        boolean orb_in_returnWobNum)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_createLaunchStepElement", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          out.write_string(orb_in_workClassName);
          FieldArrayHelper.write(out, orb_in_initialFields);
          out.write_boolean(orb_in_returnWobNum);
          in = _invoke(out);
          Field result[];
          result = FieldArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_createLaunchStepElement(orb_inout_aRpcHeader, orb_in_workClassName, orb_in_initialFields, orb_in_returnWobNum);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * Two string sequences, membership first and space names second, are followed by a 32-bit filter
   * flag; the reply is an ApplicationSpaceInfo sequence before the header.
   */
  public ApplicationSpaceInfo[] orb_rpc_fetchApplicationSpaces(RPCHeaderHolder orb_inout_aRpcHeader,
      String orb_in_groupMembership[],
      String orb_in_appSpaceNames[],
      int orb_in_filter_flag)
      throws VWException
  {
      InputStream in = null;
      try
      {
          OutputStream out = _request("orb_rpc_fetchApplicationSpaces", true);
          RPCHeaderHelper.write(out, orb_inout_aRpcHeader.value);
          StringArrayHelper.write(out, orb_in_groupMembership);
          StringArrayHelper.write(out, orb_in_appSpaceNames);
          out.write_long(orb_in_filter_flag);
          in = _invoke(out);
          ApplicationSpaceInfo result[];
          result = ApplicationSpaceInfoArrayHelper.read(in);
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read(in);
          return result;
      }
      catch(ApplicationException ex)
      {
          in = ex.getInputStream();
          String _id = ex.getId();
          if(_id.equals("IDL:FileNet_PERPC/VWException:1.0"))
              throw VWExceptionHelper.read(in);
          else
              throw new MARSHAL(_id);
      }
      catch(RemarshalException re)
      {
          return orb_rpc_fetchApplicationSpaces(orb_inout_aRpcHeader, orb_in_groupMembership, orb_in_appSpaceNames, orb_in_filter_flag);
      }
      finally
      {
          _releaseReply(in);
      }
  }

  /**
   * The repository ids this stub answers to; ObjectImpl uses the list from _ids for local type
   * checks such as _is_a.
   */
  private static String ids[] = {
    "IDL:FileNet_PERPC/PERPC:1.0"
  };

  /**
   * Required by ObjectImpl; the array holds a single entry, the interface's own repository id.
   */
  public String[] _ids()
  {
    // A copy is returned so callers cannot alter the shared static array.
    return ids.clone();
  }

  /**
   * Deserialization counterpart of writeObject: reads the stringified reference written there,
   * resolves it through an ORB and adopts the resulting delegate, so the stub can make calls again
   * without being narrowed.
   */
  private void readObject(ObjectInputStream s)
      throws IOException
  {
    String str = s.readUTF();
    String args[] = null;
    Properties props = null;
    // Null arguments and properties make ORB.init build an ORB from the default configuration; a
    // new ORB is created on each deserialization.
    ORB orb = ORB.init(args, props);
    org.omg.CORBA.Object obj = orb.string_to_object(str);
    // string_to_object returns a proxy whose delegate already points at the referenced server;
    // taking that delegate and setting it here lets this instance reuse its connection setup.
    Delegate delegate = ((ObjectImpl)obj)._get_delegate();
    _set_delegate(delegate);
  }

  /**
   * Serializes only the object reference as a string, not any connection state; object_to_string
   * needs this stub to already have a delegate.
   */
  private void writeObject(ObjectOutputStream s)
      throws IOException
  {
    String args[] = null;
    Properties props = null;
    ORB orb = ORB.init(args, props);
    String str = orb.object_to_string(this);
    // writeUTF limits the stringified reference to 65535 encoded bytes, the same format readUTF
    // expects in readObject.
    s.writeUTF(str);
  }

}
