/*
 * Stand-in for a service registry's core SDO web service (the host behind filenet.ws.api.wsrr): the operations the
 * client port WSRRCoreSDOPortType calls (create, retrieve, delete, executeQuery, executeNamedQuery,
 * executeNamedQueryWithParameters), run on documents kept in memory from what was published with create.
 * Queries: graph queries and property queries of the form /WSRR/<Type>[predicate and predicate ...] where a predicate
 * is @attr='value' or matches(@attr,'regex'[,'i']) and attr is a field (name, namespace, version, description, owner,
 * location, bsrURI) or a user defined property; named queries getAllWSDLDocuments and getWSDLDocument(namespace).
 * Served over SOAP (rpc/encoded, Axis) by ServiceRegistryStub.
 * No '+' string concatenation and no lambdas here: Axis 1.4 reads this class file for parameter names and does not
 * know the invokedynamic constants javac writes for them.
 */
package wsrr.stub;

import filenet.ws.api.wsrr.commonj.sdo.DataGraphType;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.BaseObject;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.Document;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.GraphQuery;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.PropertyQuery;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.UserDefinedProperty;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.WSRR;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.axis.AxisFault;

/**
 * Keeps each published artefact as a separate flat entry in one static map, keyed by a random UUID
 * that create writes back into the received object in place of its local id. No links between
 * artefacts are kept. retrieve and each graph query result therefore return a data graph holding
 * just that one object. Any query or predicate outside the few forms parsed here fails with an
 * AxisFault rather than being evaluated.
 */
public class WSRRCoreSDOService
{
	/** the documents of the registry by bsrURI, shared by all calls */
	static final Map<String, BaseObject> STORE = new LinkedHashMap<String, BaseObject>();

	private static final Pattern QUERY = Pattern.compile("\\s*/WSRR/(\\w+)\\s*(?:\\[(.*)\\])?\\s*");
	private static final Pattern EQUALS = Pattern.compile("\\s*@(\\w+)\\s*=\\s*'((?:[^']|'')*)'\\s*");
	private static final Pattern MATCHES = Pattern.compile("\\s*matches\\(\\s*@(\\w+)\\s*,\\s*'((?:[^']|'')*)'\\s*(,\\s*'i'\\s*)?\\)\\s*");

	public String create(DataGraphType dataGraph) throws AxisFault
	{
		WSRR wsrr = (dataGraph != null) ? dataGraph.getWSRR() : null;
		if (wsrr == null || wsrr.getArtefacts() == null || wsrr.getRoot() == null)
			throw new AxisFault("create: the data graph has no artefacts or no root");
		String rootURI = null;
		synchronized (STORE)
		{
			for (BaseObject o : wsrr.getArtefacts())
			{
				if (o == null)
					continue;
				String localId = o.getBsrURI();
				String bsrURI = UUID.randomUUID().toString();
				o.setBsrURI(bsrURI);
				STORE.put(bsrURI, o);
				if (wsrr.getRoot().equals(localId))
					rootURI = bsrURI;
			}
		}
		if (rootURI == null)
			throw new AxisFault("create: no artefact has the root id ".concat(wsrr.getRoot()));
		return rootURI;
	}

	public DataGraphType retrieve(String bsrURI) throws AxisFault
	{
		BaseObject o;
		synchronized (STORE)
		{
			o = STORE.get(bsrURI);
		}
		if (o == null)
			throw new AxisFault("retrieve: no object with bsrURI ".concat(String.valueOf(bsrURI)));
		return graphOf(o);
	}

	public void delete(String bsrURI) throws AxisFault
	{
		synchronized (STORE)
		{
			if (STORE.remove(bsrURI) == null)
				throw new AxisFault("delete: no object with bsrURI ".concat(String.valueOf(bsrURI)));
		}
	}

	public DataGraphType[] executeQuery(DataGraphType query) throws AxisFault
	{
		WSRR wsrr = (query != null) ? query.getWSRR() : null;
		BaseObject q = null;
		for (int i = 0; wsrr != null && wsrr.getArtefacts() != null && i < wsrr.getArtefacts().length; i++)
		{
			if (wsrr.getArtefacts()[i] != null && wsrr.getArtefacts()[i].getBsrURI() != null
					&& wsrr.getArtefacts()[i].getBsrURI().equals(wsrr.getRoot()))
				q = wsrr.getArtefacts()[i];
		}
		if (q instanceof GraphQuery)
		{
			List<BaseObject> found = select(((GraphQuery) q).getQueryExpression());
			DataGraphType[] result = new DataGraphType[found.size()];
			for (int i = 0; i < result.length; i++)
				result[i] = graphOf(found.get(i));
			return result;
		}
		if (q instanceof PropertyQuery)
		{
			List<BaseObject> found = select(((PropertyQuery) q).getQueryExpression());
			UserDefinedProperty[] wanted = q.getUserDefinedProperties();
			DataGraphType[] result = new DataGraphType[found.size()];
			for (int i = 0; i < result.length; i++)
			{
				UserDefinedProperty[] values = new UserDefinedProperty[wanted == null ? 0 : wanted.length];
				for (int j = 0; j < values.length; j++)
				{
					values[j] = new UserDefinedProperty();
					values[j].setName(wanted[j].getValue());
					values[j].setValue(attribute(found.get(i), wanted[j].getValue()));
				}
				result[i] = new DataGraphType();
				result[i].setPropertyQueryResult(values);
			}
			return result;
		}
		throw new AxisFault("executeQuery: the root of the data graph is not a graph or property query");
	}

	public DataGraphType[] executeNamedQuery(String name) throws AxisFault
	{
		return executeNamedQueryWithParameters(name, new String[0]);
	}

	public DataGraphType[] executeNamedQueryWithParameters(String name, String[] parameters) throws AxisFault
	{
		String expr;
		if ("getAllWSDLDocuments".equals(name))
			expr = "/WSRR/WSDLDocument";
		else if ("getWSDLDocument".equals(name) && parameters != null && parameters.length >= 2)
			expr = new StringBuilder("/WSRR/WSDLDocument[@").append(parameters[0]).append("='")
					.append(String.valueOf(parameters[1]).replace("'", "''")).append("']").toString();
		else
			throw new AxisFault(new StringBuilder("no named query ").append(name).append(" with these parameters").toString());
		GraphQuery gq = new GraphQuery();
		gq.setBsrURI("_q");
		gq.setQueryExpression(expr);
		WSRR wsrr = new WSRR();
		wsrr.setArtefacts(new BaseObject[] {gq});
		wsrr.setRoot("_q");
		DataGraphType dg = new DataGraphType();
		dg.setWSRR(wsrr);
		return executeQuery(dg);
	}

	private static DataGraphType graphOf(BaseObject o)
	{
		WSRR wsrr = new WSRR();
		wsrr.setArtefacts(new BaseObject[] {o});
		wsrr.setRoot(o.getBsrURI());
		DataGraphType dg = new DataGraphType();
		dg.setWSRR(wsrr);
		return dg;
	}

	/** the stored objects of the query's type that satisfy all its predicates */
	static List<BaseObject> select(String expression) throws AxisFault
	{
		Matcher m = (expression != null) ? QUERY.matcher(expression) : null;
		if (m == null || !m.matches())
			throw new AxisFault("unsupported query expression: ".concat(String.valueOf(expression)));
		String type = m.group(1);
		String[] predicates = (m.group(2) != null) ? m.group(2).split(" and ") : new String[0];
		List<BaseObject> found = new ArrayList<BaseObject>();
		synchronized (STORE)
		{
			for (BaseObject o : STORE.values())
			{
				if (!o.getClass().getSimpleName().equals(type))
					continue;
				boolean ok = true;
				for (int i = 0; i < predicates.length && ok; i++)
					ok = test(o, predicates[i]);
				if (ok)
					found.add(o);
			}
		}
		return found;
	}

	private static boolean test(BaseObject o, String predicate) throws AxisFault
	{
		Matcher eq = EQUALS.matcher(predicate);
		if (eq.matches())
			return eq.group(2).replace("''", "'").equals(attribute(o, eq.group(1)));
		Matcher mt = MATCHES.matcher(predicate);
		if (mt.matches())
		{
			String value = attribute(o, mt.group(1));
			int flags = (mt.group(3) != null) ? Pattern.CASE_INSENSITIVE : 0;
			return value != null && Pattern.compile(mt.group(2).replace("''", "'"), flags).matcher(value).find();
		}
		throw new AxisFault("unsupported query predicate: ".concat(predicate));
	}

	static String attribute(BaseObject o, String name)
	{
		if ("bsrURI".equals(name))
			return o.getBsrURI();
		if ("name".equals(name))
			return o.getName();
		if ("namespace".equals(name))
			return o.getNamespace();
		if ("version".equals(name))
			return o.getVersion();
		if ("description".equals(name))
			return o.getDescription();
		if ("owner".equals(name))
			return o.getOwner();
		if ("location".equals(name) && o instanceof Document)
			return ((Document) o).getLocation();
		UserDefinedProperty[] udps = o.getUserDefinedProperties();
		for (int i = 0; udps != null && i < udps.length; i++)
		{
			if (udps[i] != null && name.equals(udps[i].getName()))
				return udps[i].getValue();
		}
		return null;
	}
}
