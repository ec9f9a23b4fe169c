/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project.
 * EventHost: the content server's part when an object changes and a subscription is on it, and nothing more:
 * it logs the user on, builds the ObjectChangeEvent of the object named in the domain, and hands it with the
 * subscription's id to the subscription's event action handler (loaded by class name, as a content server does).
 * A disabled subscription gets no event.
 *
 *   java -Dfentanix.domain.file=FILE com.fentanix.standin.EventHost USER PASSWORD EVENTCLASS KIND.KEY SUBSCRIPTION [HANDLERCLASS]
 *   e.g. ... alice alicepw CreationEvent document.Report ReviewOnCreate filenet.pe.ce.wfeventhandler.WorkflowEventActionHandler
 * EVENTCLASS FileEvent or UnfileEvent makes that event (its source is then a folder); any other name an ObjectChangeEvent.
 * HANDLERCLASS defaults to the subscription's EventActionHandler property.
 */
package com.fentanix.standin;

import com.fentanix.api.core.EngineObject;
import com.fentanix.api.core.IndependentObject;
import com.fentanix.api.engine.EventActionHandler;
import com.fentanix.api.events.FileEvent;
import com.fentanix.api.events.ObjectChangeEvent;
import com.fentanix.api.events.Subscription;
import com.fentanix.api.events.UnfileEvent;
import com.fentanix.api.util.UserContext;

public final class EventHost
{
	private EventHost()
	{
	}

	/** delivers the event; false when the subscription is disabled and nothing was delivered */
	public static boolean deliver(String user, String password, String eventClass, String source, String subscription, String handlerClass)
			throws ReflectiveOperationException
	{
		DomainStore s = DomainStore.get();
		UserContext.get().pushSubject(s.logon(user, password));
		try
		{
			int dot = source.indexOf('.');
			EngineObject src = s.find(source.substring(0, dot), source.substring(dot + 1));
			Subscription sub = (Subscription)s.find("subscription", subscription);
			if (src == null || sub == null)
				throw new IllegalArgumentException("no " + (src == null ? source : "subscription." + subscription) + " in the domain");
			if (!sub.get_IsEnabled().booleanValue())
				return false;
			ObjectChangeEvent event = eventClass.equals("FileEvent") ? new FileEvent((IndependentObject)src)
					: eventClass.equals("UnfileEvent") ? new UnfileEvent((IndependentObject)src)
					: new ObjectChangeEvent(eventClass, (IndependentObject)src);
			String cls = handlerClass != null ? handlerClass : sub.getProperties().getStringValue("EventActionHandler");
			EventActionHandler h = (EventActionHandler)Class.forName(cls).getDeclaredConstructor().newInstance();
			h.onEvent(event, sub.get_Id());
			return true;
		}
		finally
		{
			UserContext.get().popSubject();
		}
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length < 5)
		{
			System.out.println("EventHost USER PASSWORD EVENTCLASS KIND.KEY SUBSCRIPTION [HANDLERCLASS]  (-D" + DomainStore.SETTING + "=FILE)");
			return;
		}
		boolean delivered = deliver(args[0], args[1], args[2], args[3], args[4], args.length > 5 ? args[5] : null);
		System.out.println(delivered ? "event " + args[2] + " on " + args[3] + " handled for subscription " + args[4]
				: "subscription " + args[4] + " is disabled: no event delivered");
	}
}
