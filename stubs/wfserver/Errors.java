/*
 * Stand-in for the workflow server (see WorkflowServer): the errors it raises, as the PERPC user
 * exception VWException(errorTuple, errorTxt, errorCause). The client (ORBSession.executeRPC) reads these
 * tuples: -714276796 invalid identity token (it fetches a fresh token and retries once). The other
 * tuples are the stand-in's own and reach the caller as VWServerException with the text.
 */
package wfserver;

import filenet.pe.peorb.FileNet_PERPC.VWException;

final class Errors
{
	static final int INVALID_TOKEN = -714276796;
	static final int NOT_SERVED = -714276901;
	static final int NOT_FOUND = -714276902;
	static final int REFUSED = -714276903;
	static final int BAD_ARGUMENT = -714276904;

	private Errors()
	{
	}

	static VWException of(int tuple, String text)
	{
		return new VWException(tuple, text, new byte[0]);
	}

	static VWException invalidToken(String text)
	{
		return of(INVALID_TOKEN, text);
	}

	static VWException notServed(String rpc)
	{
		return of(NOT_SERVED, "The workflow-server stand-in does not serve " + rpc + ".");
	}

	static VWException notFound(String what)
	{
		return of(NOT_FOUND, what + " was not found.");
	}

	static VWException refused(String text)
	{
		return of(REFUSED, text);
	}

	static VWException badArgument(String text)
	{
		return of(BAD_ARGUMENT, text);
	}
}
