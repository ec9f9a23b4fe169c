/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * EngineRuntimeException: the unchecked exception the library throws.
 */
package com.fentanix.api.exception;

public class EngineRuntimeException extends RuntimeException
{
	private static final long serialVersionUID = 1L;
	private final ExceptionCode code;

	public EngineRuntimeException(ExceptionCode code, Object[] args)
	{
		super(code + ": " + code.getMessage(args));
		this.code = code;
	}

	public EngineRuntimeException(Throwable cause, ExceptionCode code, Object[] args)
	{
		super(code + ": " + code.getMessage(args) + (cause == null ? "" : " " + cause), cause);
		this.code = code;
	}

	public ExceptionCode getExceptionCode()
	{
		return code;
	}
}
