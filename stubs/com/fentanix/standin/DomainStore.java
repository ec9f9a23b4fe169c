/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project.
 * DomainStore: the content-server stand-in itself. It reads its domain from the plain file that the
 * setting -Dfentanix.domain.file names, keeps it as simple in-memory objects, writes saved changes back
 * to that file, and answers only callers that logged on with a user and password of that file.
 *
 * File format (java.util.Properties syntax, one value a line):
 *   domain.Name=...              the domain's name
 *   domain.uri=URI[,URI...]      the content-server URIs this domain serves (also /FileNet/Local/Engine)
 *   token.cipher=AES/ECB/PKCS5Padding, token.key=HEX   cipher and key of identity tokens and region passwords
 *   KIND.KEY.Property=VALUE      an object of the domain; KIND is one of region, cp, store, folder, document,
 *                                series, custom, rcr, subscription, task, classdef, realm, user, group
 *   user.KEY.password=...        a user's password (read by the log-on only)
 * A VALUE is a string, or TYPE:value with TYPE long, double, boolean, date (ISO instant), id, binary (hex)
 * or ref (KIND.KEY of another object), or TYPE[]:v1|v2|... for a list.
 */
package com.fentanix.standin;

import com.fentanix.api.admin.ClassDefinition;
import com.fentanix.api.admin.IsolatedRegion;
import com.fentanix.api.admin.PEConnectionPoint;
import com.fentanix.api.collection.StringList;
import com.fentanix.api.constants.TypeID;
import com.fentanix.api.core.CmTask;
import com.fentanix.api.core.Connection;
import com.fentanix.api.core.CustomObject;
import com.fentanix.api.core.Document;
import com.fentanix.api.core.Domain;
import com.fentanix.api.core.EngineObject;
import com.fentanix.api.core.Folder;
import com.fentanix.api.core.IndependentObject;
import com.fentanix.api.core.ObjectStore;
import com.fentanix.api.core.ReferentialContainmentRelationship;
import com.fentanix.api.core.VersionSeries;
import com.fentanix.api.events.ClassWorkflowSubscription;
import com.fentanix.api.events.InstanceWorkflowSubscription;
import com.fentanix.api.events.Subscription;
import com.fentanix.api.exception.EngineRuntimeException;
import com.fentanix.api.exception.ExceptionCode;
import com.fentanix.api.property.Property;
import com.fentanix.api.security.Group;
import com.fentanix.api.security.Realm;
import com.fentanix.api.security.User;
import com.fentanix.api.util.Id;
import com.fentanix.api.util.UserContext;
import com.fentanix.apiimpl.constants.Constants;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.security.auth.Subject;

public final class DomainStore
{
	public static final String SETTING = "fentanix.domain.file";
	public static final String LOCAL_ENGINE = "/FileNet/Local/Engine";
	private static final List<String> TYPES = Arrays.asList("string", "long", "double", "boolean", "date", "id", "binary", "ref");
	private static DomainStore cached;

	private final File file;
	private long stamp;
	private final Map<String, String> settings = new LinkedHashMap<String, String>();
	private final Map<String, EngineObject> objects = new LinkedHashMap<String, EngineObject>();
	private final Map<String, String> passwords = new LinkedHashMap<String, String>();
	private final Domain domain = new Domain();

	/** the domain of the file the setting names, read again when that file changed */
	public static synchronized DomainStore get()
	{
		String path = System.getProperty(SETTING);
		if (path == null)
			throw new EngineRuntimeException(ExceptionCode.E_CONNECTION_FAILED, new Object[] { "(no domain file: set -D" + SETTING + ")" });
		File f = new File(path);
		if (cached == null || !cached.file.equals(f) || cached.stamp != f.lastModified())
			cached = new DomainStore(f);
		return cached;
	}

	/** the domain, if it serves the connection's URI */
	public static DomainStore open(Connection conn)
	{
		DomainStore s = get();
		String uri = conn.getURI();
		if (uri == null || !(uri.equals(LOCAL_ENGINE) || Arrays.asList(s.setting("domain.uri", "").split("\\s*,\\s*")).contains(uri)))
			throw new EngineRuntimeException(ExceptionCode.E_CONNECTION_FAILED, new Object[] { uri });
		return s;
	}

	private DomainStore(File f)
	{
		file = f;
		stamp = f.lastModified();
		final Map<String, String> lines = new LinkedHashMap<String, String>();
		Properties p = new Properties()
		{
			private static final long serialVersionUID = 1L;

			public synchronized Object put(Object k, Object v)
			{
				lines.put((String)k, (String)v);
				return super.put(k, v);
			}
		};
		try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8))
		{
			p.load(r);
		}
		catch (IOException e)
		{
			throw new EngineRuntimeException(e, ExceptionCode.E_CONNECTION_FAILED, new Object[] { f });
		}
		Map<String, String[]> parts = new LinkedHashMap<String, String[]>();
		for (String k : lines.keySet())
		{
			if (k.startsWith("domain.") || k.startsWith("token."))
			{
				settings.put(k, lines.get(k));
				continue;
			}
			int a = k.indexOf('.'), b = k.lastIndexOf('.');
			if (a < 0 || a == b)
				throw new IllegalArgumentException(f + ": not KIND.KEY.Property: " + k);
			String kind = k.substring(0, a), key = k.substring(a + 1, b), attr = k.substring(b + 1);
			if (kind.equals("user") && attr.equals("password"))
				passwords.put(key, lines.get(k));
			else
				parts.put(k, new String[] { kind, key, attr });
			if (!objects.containsKey(kind + "." + key))
				objects.put(kind + "." + key, create(kind, key, kind.equals("subscription") ? lines.get(kind + "." + key + ".ClassName") : null));
		}
		for (Map.Entry<String, String[]> e : parts.entrySet())
		{
			String[] kindKeyAttr = e.getValue();
			putParsed(objects.get(kindKeyAttr[0] + "." + kindKeyAttr[1]), kindKeyAttr[2], lines.get(e.getKey()));
		}
		for (EngineObject o : objects.values())
		{
			if (!o.storedProperties().isPropertyPresent("Id"))
				o.storedProperties().putValue("Id", Id.fromName(o.domainKind() + "." + o.domainKey()));
			if (Arrays.asList("cp", "store", "realm", "folder", "task").contains(o.domainKind()) && !o.storedProperties().isPropertyPresent("Name"))
				o.storedProperties().putValue("Name", o.domainKey());
		}
		domain.placeInDomain(this, "domain", "");
		domain.storedProperties().putValue("Name", setting("domain.Name", "Domain"));
		domain.storedProperties().putValue("Id", Id.fromName("domain"));
	}

	private EngineObject create(String kind, String key, String className)
	{
		EngineObject o;
		switch (kind)
		{
			case "region": o = new IsolatedRegion(); break;
			case "cp": o = new PEConnectionPoint(); break;
			case "store": o = new ObjectStore(); break;
			case "folder": o = new Folder(); break;
			case "document": o = new Document(); break;
			case "series": o = new VersionSeries(); break;
			case "custom": o = new CustomObject(); break;
			case "rcr": o = new ReferentialContainmentRelationship(); break;
			case "task": o = new CmTask(); break;
			case "classdef": o = new ClassDefinition(); break;
			case "realm": o = new Realm(); break;
			case "user": o = new User(); break;
			case "group": o = new Group(); break;
			case "subscription":
				o = "ClassWorkflowSubscription".equals(className) ? new ClassWorkflowSubscription()
						: "InstanceWorkflowSubscription".equals(className) ? new InstanceWorkflowSubscription() : new Subscription();
				break;
			default: throw new IllegalArgumentException(file + ": unknown kind " + kind);
		}
		o.placeInDomain(this, kind, key);
		return o;
	}

	private void putParsed(EngineObject o, String attr, String v)
	{
		int c = v.indexOf(':');
		String t = c < 0 ? "" : v.substring(0, c);
		boolean list = t.endsWith("[]");
		String base = list ? t.substring(0, t.length() - 2) : t;
		if (!TYPES.contains(base))
		{
			o.storedProperties().putValue(attr, v);
			return;
		}
		String rest = v.substring(c + 1);
		if (!list)
		{
			o.storedProperties().putValue(attr, parseOne(base, rest));
			return;
		}
		List l = base.equals("string") ? new StringList() : new ArrayList();
		for (String s : rest.isEmpty() ? new String[0] : rest.split("\\|", -1))
			l.add(parseOne(base, s));
		o.storedProperties().putValue(attr, l, typeId(base));
	}

	private Object parseOne(String type, String s)
	{
		switch (type)
		{
			case "long": return Integer.valueOf(s.trim());
			case "double": return Double.valueOf(s.trim());
			case "boolean": return Boolean.valueOf(s.trim());
			case "date": return Date.from(Instant.parse(s.trim()));
			case "id": return new Id(s);
			case "binary": return HexFormat.of().parseHex(s.trim());
			case "ref":
				EngineObject o = objects.get(s.trim());
				if (o == null)
					throw new IllegalArgumentException(file + ": no object " + s);
				return o;
			default: return s;
		}
	}

	private static TypeID typeId(String base)
	{
		switch (base)
		{
			case "long": return TypeID.LONG;
			case "double": return TypeID.DOUBLE;
			case "boolean": return TypeID.BOOLEAN;
			case "date": return TypeID.DATE;
			case "id": return TypeID.GUID;
			case "binary": return TypeID.BINARY;
			case "ref": return TypeID.OBJECT;
			default: return TypeID.STRING;
		}
	}

	private String format(Object v)
	{
		if (v instanceof Integer)
			return "long:" + v;
		if (v instanceof Double)
			return "double:" + v;
		if (v instanceof Boolean)
			return "boolean:" + v;
		if (v instanceof Date)
			return "date:" + ((Date)v).toInstant();
		if (v instanceof Id)
			return "id:" + v;
		if (v instanceof byte[])
			return "binary:" + HexFormat.of().formatHex((byte[])v);
		if (v instanceof EngineObject)
			return "ref:" + ((EngineObject)v).domainKind() + "." + ((EngineObject)v).domainKey();
		String s = String.valueOf(v);
		int c = s.indexOf(':');
		return (c >= 0 && TYPES.contains(s.substring(0, c).replace("[]", ""))) ? "string:" + s : s;
	}

	private String formatList(Property p)
	{
		TypeID t = p.getDataType();
		StringBuilder sb = new StringBuilder(t == TypeID.OBJECT ? "ref" : t == TypeID.GUID ? "id" : t.toString().toLowerCase()).append("[]:");
		List l = (List)p.getObjectValue();
		for (int i = 0; i < l.size(); i++)
		{
			String one = format(l.get(i));
			int c = one.indexOf(':');
			sb.append(i == 0 ? "" : "|").append(c >= 0 && TYPES.contains(one.substring(0, c)) ? one.substring(c + 1) : one);
		}
		return sb.toString();
	}

	public String setting(String name, String dflt)
	{
		String v = settings.get(name);
		return v == null ? dflt : v.trim();
	}

	/** the first URI the domain serves */
	public String getURI()
	{
		return setting("domain.uri", LOCAL_ENGINE).split("\\s*,\\s*")[0];
	}

	public Domain getDomain()
	{
		return domain;
	}

	public ObjectStore getDefaultObjectStore()
	{
		List<EngineObject> l = all("store");
		return l.isEmpty() ? null : (ObjectStore)l.get(0);
	}

	public synchronized List<EngineObject> all(String kind)
	{
		List<EngineObject> l = new ArrayList<EngineObject>();
		for (EngineObject o : objects.values())
			if (o.domainKind().equals(kind))
				l.add(o);
		return l;
	}

	public synchronized EngineObject find(String kind, String key)
	{
		return objects.get(kind + "." + key);
	}

	public synchronized EngineObject findById(Id id)
	{
		for (EngineObject o : objects.values())
			if (id.equals(o.storedProperties().isPropertyPresent("Id") ? o.storedProperties().getIdValue("Id") : null))
				return o;
		return null;
	}

	/** a user by short name (any case) or distinguished name */
	public User findUser(String name)
	{
		if (name == null)
			return null;
		for (EngineObject o : all("user"))
		{
			User u = (User)o;
			if (u.get_ShortName().equalsIgnoreCase(name) || u.get_DistinguishedName().equalsIgnoreCase(name))
				return u;
		}
		return null;
	}

	public boolean isOfClass(EngineObject o, Id classId)
	{
		return classId.equals(Id.fromName("class." + o.getClassName()))
				|| (o instanceof Subscription && classId.equals(Constants.Class_Subscription));
	}

	/** logs a user on: a subject for the user, or E_NOT_AUTHENTICATED for a wrong name or password */
	public Subject logon(String name, String password)
	{
		User u = findUser(name);
		String pw = u == null ? null : passwords.get(u.domainKey());
		if (u == null || pw == null || !pw.equals(password == null ? "" : password))
			throw new EngineRuntimeException(ExceptionCode.E_NOT_AUTHENTICATED, new Object[] { name });
		return new Subject(false, Collections.singleton(new DomainPrincipal(u.get_ShortName())), Collections.emptySet(), Collections.emptySet());
	}

	/** the short name of the user the calling thread acts for, or null */
	public String callerName()
	{
		Subject s = UserContext.get().getSubject();
		if (s != null)
			for (DomainPrincipal p : s.getPrincipals(DomainPrincipal.class))
				if (findUser(p.getName()) != null)
					return findUser(p.getName()).get_ShortName();
		return null;
	}

	public void checkCaller()
	{
		if (callerName() == null)
			throw new EngineRuntimeException(ExceptionCode.E_NOT_AUTHENTICATED, new Object[] { "(no user logged on)" });
	}

	public synchronized void save(IndependentObject o)
	{
		if (o.domainKey() == null)
		{
			String key = null;
			if (o.domainKind().equals("region"))
				for (int n = 1; objects.containsKey("region." + (key = "r" + n)); n++)
					;
			else
				key = o.get_Name();
			if (objects.containsKey(o.domainKind() + "." + key))
				throw new IllegalStateException("duplicate " + o.domainKind() + "." + key);
			o.placeInDomain(this, o.domainKind(), key);
		}
		objects.put(o.domainKind() + "." + o.domainKey(), o);
		write();
	}

	public synchronized void remove(IndependentObject o)
	{
		objects.remove(o.domainKind() + "." + o.domainKey());
		write();
	}

	private void write()
	{
		StringBuilder sb = new StringBuilder("# content-server stand-in domain (stubs/com/fentanix/standin/DomainStore.java says the format)\n");
		for (Map.Entry<String, String> e : settings.entrySet())
			line(sb, e.getKey(), e.getValue());
		for (EngineObject o : objects.values())
		{
			String k = o.domainKind() + "." + o.domainKey() + ".";
			for (Iterator it = o.storedProperties().iterator(); it.hasNext();)
			{
				Property p = (Property)it.next();
				boolean derived = (p.getPropertyName().equals("Id") && p.getObjectValue().equals(Id.fromName(o.domainKind() + "." + o.domainKey())))
						|| (p.getPropertyName().equals("Name") && p.getObjectValue().equals(o.domainKey()));
				if (!derived && !p.getPropertyName().equals("IdentityToken"))
					line(sb, k + p.getPropertyName(), p.getObjectValue() instanceof List ? formatList(p) : format(p.getObjectValue()));
			}
			if (passwords.containsKey(o.domainKey()) && o.domainKind().equals("user"))
				line(sb, k + "password", passwords.get(o.domainKey()));
		}
		try (Writer w = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))
		{
			w.write(sb.toString());
		}
		catch (IOException e)
		{
			throw new EngineRuntimeException(e, ExceptionCode.E_CONNECTION_FAILED, new Object[] { file });
		}
		stamp = file.lastModified();
	}

	private static void line(StringBuilder sb, String key, String value)
	{
		sb.append(key.replace("\\", "\\\\").replace(" ", "\\ ").replace("=", "\\=").replace(":", "\\:")).append('=');
		sb.append(value.replace("\\", "\\\\").replace("\n", "\\n").replace("\t", "\\t").replaceFirst("^ ", "\\\\ ")).append('\n');
	}
}
