/*
 * Receives incoming remote calls for a PEManager object and turns each into a direct method call.
 * dispatch first works out which method is meant, then casts the target to PEManager. It accepts
 * either a per-method hash when opnum is negative, or a non-negative opnum once the interface hash
 * matches. Each case reads the arguments from the call's input stream in a fixed order, releases
 * that stream, invokes the server method, and then opens the result stream to write any return
 * value. The operations table lists the method signatures in the same index order the switch uses.
 */
package filenet.jpe.pemgr;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public final class PEManager_Skel implements Skeleton {
  /**
   * Index order here is the opnum contract: position 0 is ping, 1 is rmiCheckFile, and so on
   * alphabetically up to rmiTerminate at 11, matching the case numbers in dispatch; reordering
   * entries without renumbering the cases would route calls to the wrong method.
   */
  private static final Operation[] operations = {new Operation("void ping()"), new Operation("boolean rmiCheckFile(java.lang.String, java.lang.String, int)"), new Operation("java.util.HashMap rmiGetAllVirtualServerInfo(java.lang.String)"), new Operation("java.util.HashMap rmiGetInfo(java.lang.String, java.lang.String)"), new Operation("java.util.Properties rmiGetVirtualServerInfo(java.lang.String, java.lang.String)"), new Operation("boolean rmiIsStarted(java.lang.String)"), new Operation("void rmiRelocateConfigFiles(java.lang.String, java.lang.String, java.lang.String)"), new Operation("void rmiSetInfo(java.lang.String, java.lang.String, java.util.ArrayList)"), new Operation("void rmiSetVirtualServerInfo(java.lang.String, java.lang.String, java.util.Properties)"), new Operation("void rmiStart(java.lang.String, java.lang.String, boolean)"), new Operation("void rmiStop(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)"), new Operation("void rmiTerminate(java.lang.String)")};
  
  /**
   * Same value that dispatch compares against when a caller supplies a non-negative opnum.
   */
  private static final long interfaceHash = 5561057588937143895L;
  
  @Override
public void dispatch(Remote obj, RemoteCall call, int opnum, long hash) throws Exception {
    // A negative opnum means the caller named the method by its hash; each known hash is
    // translated to the opnum of its case below, so both calling styles share one switch.
    if (opnum < 0) {
      if (hash == 5866401369815527589L) {
        opnum = 0;
      } else if (hash == -144814552100001912L) {
        opnum = 1;
      } else if (hash == -2161364435055629263L) {
        opnum = 2;
      } else if (hash == 1913834988146196707L) {
        opnum = 3;
      } else if (hash == -1193324679372361001L) {
        opnum = 4;
      } else if (hash == 6463160235171571191L) {
        opnum = 5;
      } else if (hash == 1569173982568884084L) {
        opnum = 6;
      } else if (hash == 5321386747620233772L) {
        opnum = 7;
      } else if (hash == 5912123217545188587L) {
        opnum = 8;
      } else if (hash == 5567077291272065199L) {
        opnum = 9;
      } else if (hash == 9098114618680864689L) {
        opnum = 10;
      } else if (hash == -6445106368026529962L) {
        opnum = 11;
      } else {
        // An unrecognized hash fails the call before any argument is read or any server method
        // runs.
        throw new UnmarshalException("invalid method hash");
      } 
    } else if (hash != 5561057588937143895L) {
      throw new SkeletonMismatchException("interface hash mismatch");
    } 
    // Throws ClassCastException if the exported object is not a PEManager; no arguments have been
    // read yet at this point.
    PEManager server = (PEManager)obj;
    switch (opnum) {
      case 0:
// ping takes no arguments, so the input stream is released straight away.
call.releaseInputStream();

// Calling getResultStream(true) even with no return value is what marks the call as completed
// normally for the caller.
server.ping();try{call.getResultStream(true);}catch(IOException e){throw new MarshalException("error marshalling return", e);}
break;case 1:
{java.lang.String instanceName;
java.lang.String fileName;
int checks;
// Reads must follow the order and types the caller wrote, two objects and then a primitive int;
// reading them in another order would misalign the stream.
try{ObjectInput in=call.getInputStream();
instanceName=(java.lang.String)in.readObject();
fileName=(java.lang.String)in.readObject();
checks=in.readInt();}catch(IOException e){
throw new UnmarshalException("error unmarshalling arguments", e);}catch(ClassNotFoundException e){
// Releasing in finally frees the input stream both after a good read and after an unmarshalling
// failure, and always before the server method runs.
throw new UnmarshalException("error unmarshalling arguments", e);}finally{
call.releaseInputStream();}

// An exception from the server method leaves dispatch before the result stream is opened, so no
// normal result is written for that call.
boolean result=server.rmiCheckFile(instanceName,fileName,checks);

try{ObjectOutput out=call.getResultStream(true);
// The result goes out as a primitive boolean, so the caller has to read it with readBoolean rather
// than readObject.
out.writeBoolean(result);}catch(IOException e){
throw new MarshalException("error marshalling return", e);}break;}
case 2:
{java.lang.String instanceName;
try{ObjectInput in=call.getInputStream();
instanceName=(java.lang.String)in.readObject();}catch(IOException e){
throw new UnmarshalException("error unmarshalling arguments", e);}catch(ClassNotFoundException e){
throw new UnmarshalException("error unmarshalling arguments", e);}finally{
call.releaseInputStream();}

// The map is sent with writeObject, so every key and value must be serializable; otherwise the
// IOException surfaces as a MarshalException.
HashMap result=server.rmiGetAllVirtualServerInfo(instanceName);

try{ObjectOutput out=call.getResultStream(true);
out.writeObject(result);}catch(IOException e){
throw new MarshalException("error marshalling return", e);}break;}
case 3:
{java.lang.String instanceName;
java.lang.String section;
try{ObjectInput in=call.getInputStream();
instanceName=(java.lang.String)in.readObject();
section=(java.lang.String)in.readObject();}catch(IOException e){
throw new UnmarshalException("error unmarshalling arguments", e);}catch(ClassNotFoundException e){
throw new UnmarshalException("error unmarshalling arguments", e);}finally{
call.releaseInputStream();}

HashMap result=server.rmiGetInfo(instanceName,section);

try{ObjectOutput out=call.getResultStream(true);
out.writeObject(result);}catch(IOException e){
throw new MarshalException("error marshalling return", e);}break;}
case 4:
{java.lang.String instanceName;
java.lang.String virtualServer;
try{ObjectInput in=call.getInputStream();
instanceName=(java.lang.String)in.readObject();
virtualServer=(java.lang.String)in.readObject();}catch(IOException e){
throw new UnmarshalException("error unmarshalling arguments", e);}catch(ClassNotFoundException e){
throw new UnmarshalException("error unmarshalling arguments", e);}finally{
call.releaseInputStream();}

// A null Properties result is allowed by writeObject and reaches the caller as null.
Properties result=server.rmiGetVirtualServerInfo(instanceName,virtualServer);

try{ObjectOutput out=call.getResultStream(true);
out.writeObject(result);}catch(IOException e){
throw new MarshalException("error marshalling return", e);}break;}
case 5:
{java.lang.String instanceName;
try{ObjectInput in=call.getInputStream();
instanceName=(java.lang.String)in.readObject();}catch(IOException e){
throw new UnmarshalException("error unmarshalling arguments", e);}catch(ClassNotFoundException e){
throw new UnmarshalException("error unmarshalling arguments", e);}finally{
call.releaseInputStream();}

boolean result=server.rmiIsStarted(instanceName);

try{ObjectOutput out=call.getResultStream(true);
out.writeBoolean(result);}catch(IOException e){
throw new MarshalException("error marshalling return", e);}break;}
case 6:
{java.lang.String instanceName;
java.lang.String oldDir;
java.lang.String newDir;
try{ObjectInput in=call.getInputStream();
instanceName=(java.lang.String)in.readObject();
oldDir=(java.lang.String)in.readObject();
newDir=(java.lang.String)in.readObject();}catch(IOException e){
throw new UnmarshalException("error unmarshalling arguments", e);}catch(ClassNotFoundException e){
throw new UnmarshalException("error unmarshalling arguments", e);}finally{
call.releaseInputStream();}

// The three strings are passed exactly as read; a successful return is signaled only by the result
// stream opened below.
server.rmiRelocateConfigFiles(instanceName,oldDir,newDir);

try{call.getResultStream(true);}catch(IOException e){throw new MarshalException("error marshalling return", e);}
break;}case 7:
{java.lang.String instanceName;
java.lang.String section;
ArrayList values;
try{ObjectInput in=call.getInputStream();
instanceName=(java.lang.String)in.readObject();
section=(java.lang.String)in.readObject();
// A received object that is not an ArrayList raises ClassCastException, which escapes dispatch
// as-is rather than as an UnmarshalException.
values=(ArrayList)in.readObject();}catch(IOException e){
throw new UnmarshalException("error unmarshalling arguments", e);}catch(ClassNotFoundException e){
throw new UnmarshalException("error unmarshalling arguments", e);}finally{
call.releaseInputStream();}

server.rmiSetInfo(instanceName,section,values);

try{call.getResultStream(true);}catch(IOException e){throw new MarshalException("error marshalling return", e);}
break;}case 8:
{java.lang.String instanceName;
java.lang.String virtualServer;
Properties info;
try{ObjectInput in=call.getInputStream();
instanceName=(java.lang.String)in.readObject();
virtualServer=(java.lang.String)in.readObject();
// The Properties object arrives as a deserialized copy, so changes the server makes to it are not
// seen by the caller.
info=(Properties)in.readObject();}catch(IOException e){
throw new UnmarshalException("error unmarshalling arguments", e);}catch(ClassNotFoundException e){
throw new UnmarshalException("error unmarshalling arguments", e);}finally{
call.releaseInputStream();}

server.rmiSetVirtualServerInfo(instanceName,virtualServer,info);

try{call.getResultStream(true);}catch(IOException e){throw new MarshalException("error marshalling return", e);}
break;}case 9:
{java.lang.String instanceName;
java.lang.String configPath;
boolean autoStart;
try{ObjectInput in=call.getInputStream();
instanceName=(java.lang.String)in.readObject();
configPath=(java.lang.String)in.readObject();
// The third argument is a primitive boolean read with readBoolean, after the two string objects.
autoStart=in.readBoolean();}catch(IOException e){
throw new UnmarshalException("error unmarshalling arguments", e);}catch(ClassNotFoundException e){
throw new UnmarshalException("error unmarshalling arguments", e);}finally{
call.releaseInputStream();}

server.rmiStart(instanceName,configPath,autoStart);

try{call.getResultStream(true);}catch(IOException e){throw new MarshalException("error marshalling return", e);}
break;}case 10:
{java.lang.String instanceName;
java.lang.String serverName;
java.lang.String userName;
java.lang.String password;
java.lang.String domain;
// Five strings are read in fixed order; a null the caller wrote comes back as null and is passed
// on unchanged to rmiStop.
try{ObjectInput in=call.getInputStream();
instanceName=(java.lang.String)in.readObject();
serverName=(java.lang.String)in.readObject();
userName=(java.lang.String)in.readObject();
password=(java.lang.String)in.readObject();
domain=(java.lang.String)in.readObject();}catch(IOException e){
throw new UnmarshalException("error unmarshalling arguments", e);}catch(ClassNotFoundException e){
throw new UnmarshalException("error unmarshalling arguments", e);}finally{
call.releaseInputStream();}

server.rmiStop(instanceName,serverName,userName,password,domain);

try{call.getResultStream(true);}catch(IOException e){throw new MarshalException("error marshalling return", e);}
break;}case 11:
{java.lang.String instanceName;
try{ObjectInput in=call.getInputStream();
instanceName=(java.lang.String)in.readObject();}catch(IOException e){
throw new UnmarshalException("error unmarshalling arguments", e);}catch(ClassNotFoundException e){
throw new UnmarshalException("error unmarshalling arguments", e);}finally{
call.releaseInputStream();}

server.rmiTerminate(instanceName);

try{call.getResultStream(true);}catch(IOException e){throw new MarshalException("error marshalling return", e);}
// Any opnum outside 0 to 11 that reaches the switch, including one that passed the interface hash
// check, is rejected here.
break;}default:
throw new UnmarshalException("invalid method number");}}
  
  @Override
public Operation[] getOperations() {
    // Returns a copy of the array so callers cannot reorder or replace entries in the shared table
    // that fixes the opnum mapping.
    return operations.clone();
  }
}
