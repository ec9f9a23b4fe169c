/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * ExceptionCode: the error codes of EngineRuntimeException.
 */
package com.fentanix.api.exception;

public final class ExceptionCode
{
	public static final ExceptionCode API_PROPERTY_NOT_IN_CACHE = new ExceptionCode("API_PROPERTY_NOT_IN_CACHE", "The property {0} is not in the property cache.");
	public static final ExceptionCode EVENT_HANDLER_THREW = new ExceptionCode("EVENT_HANDLER_THREW", "The event handler threw an exception.");
	public static final ExceptionCode E_NOT_AUTHENTICATED = new ExceptionCode("E_NOT_AUTHENTICATED", "The user {0} is not authenticated.");
	public static final ExceptionCode E_OBJECT_NOT_FOUND = new ExceptionCode("E_OBJECT_NOT_FOUND", "The object {0} was not found.");
	public static final ExceptionCode E_CONNECTION_FAILED = new ExceptionCode("E_CONNECTION_FAILED", "The content server at {0} cannot be reached.");

	private final String name;
	private final String message;

	private ExceptionCode(String name, String message)
	{
		this.name = name;
		this.message = message;
	}

	public String getMessage(Object[] args)
	{
		return java.text.MessageFormat.format(message, args == null ? new Object[0] : args);
	}

	public String toString()
	{
		return name;
	}
}
