/*
 * Prints a nested, brace-delimited outline of a class's serialized fields, recursing into its
 * superclasses, each field's class and the element class of object arrays. The constructor loads
 * the root class and records it; m_inspectedClass, shared by the whole recursion, records classes
 * already shown so a repeat, such as a field of the class's own type, prints '(*seen*)' and stops.
 * Classes in java. and javax. packages are never expanded.
 */
package util;

import java.io.ObjectStreamClass;
import java.io.ObjectStreamField;
import java.lang.reflect.Modifier;
import java.util.Vector;

class SerializableTest {
	private Class m_rootClass = null;
	private Vector m_inspectedClass = new Vector(20);
	
	protected SerializableTest(String clsName) throws Exception {
		m_rootClass = Class.forName(clsName);
		
		m_inspectedClass.add(m_rootClass);
	}
	
	protected void inspect() throws Exception {
		inspect(m_rootClass, "");
	}

	/**
	 * For display, '[Lpkg.Foo;' has '[L' at 0 and ';' at 9, giving 'pkg.Foo[] '; names without a
	 * semicolon, such as '[I', are kept as they are, and a space is always appended.
	 */
	private static String getUserFriendlyClassName(Class fieldCls, String fieldClsName) throws ClassNotFoundException {
		String res = fieldClsName;
		
		if (fieldCls.isArray()) {
			int start = fieldClsName.indexOf("[L");
			int semiColonIndex = fieldClsName.lastIndexOf(";");
			
			if (semiColonIndex > 0) {
				String realClass = fieldClsName.substring(start+2, semiColonIndex);
				res = realClass + "[] ";
			}
		}
		
		return res + " ";
	}
	
	private static String getSuperClassName(Class theClass) {
		Class superClass = theClass.getSuperclass();
		
		if (superClass != null &&
		    !superClass.getName().startsWith("java."))
			return " (extends " + theClass.getSuperclass().getName() + ")";
		return "";
	}
	
    protected void inspect(Class cls, String prefix) throws Exception {
    	if (cls == null)
    		return;
    	
	  	if (!cls.getName().startsWith("java.") && !cls.getName().startsWith("javax.")) {
	  		m_inspectedClass.add(cls);
	  	
            System.out.println(prefix + "{ //" + cls.getCanonicalName() + getSuperClassName(cls));

            Class superCls = cls.getSuperclass();
            
            // The superclass block prints first at the same indentation, so inherited fields
            // appear before this class's own.
            if (superCls != null && !m_inspectedClass.contains(superCls))
            	inspect(superCls, prefix);
            
            // lookup returns null when the class is not Serializable; the reason text then closes
            // the block with its own brace and the fields are skipped.
            ObjectStreamClass oscCls = ObjectStreamClass.lookup(cls);
            if (oscCls == null) {
            	String reason = "[UNKNOWN]}";
            	
            	if (cls.isInterface()) {
            		reason = "[INTERFACE]}";
            	}
            	else if (Modifier.isAbstract(cls.getModifiers())) {
            		reason = "[ABSTRACT?]}";
            	}
            
            	System.out.println("*** " + cls.getCanonicalName() + " does not implement Serializable " + reason);
            	return;
            }
            
            // Only serialized fields are returned, so static and transient fields are not listed.
            ObjectStreamField[] fields = oscCls.getFields();
            int nFields = fields == null ? 0 : fields.length;
            System.out.println(prefix + "  " + cls.getCanonicalName() + " has " + nFields + " fields");
            
            for (int i = 0 ; i < nFields ; i++) {
            	Class fieldCls = fields[i].getType();
                String fieldClsName = fields[i].getType().getName();
                boolean seenThis = m_inspectedClass.contains(fieldCls) && 
                                   !fields[i].isPrimitive() &&
                                   fieldClsName.indexOf("java.") == -1;
                
                // Recording the class before recursing lets a nested reference back to it be
                // marked seen instead of looping.
                if (!seenThis)
                	m_inspectedClass.add(fieldCls);
                
            	System.out.println(prefix + "  " + i + ":" +
            			           getUserFriendlyClassName(fieldCls, fieldClsName) +
            			           fields[i].getName() + (seenThis ? " (*seen*)" : "" ));
				if (!fields[i].isPrimitive() && !seenThis) {
					// for object arrays, inspect the element class
					if (fieldCls.isArray()) {
						int start = fieldClsName.indexOf("[L");
						int semiColonIndex = fieldClsName.lastIndexOf(";");
			
						if (semiColonIndex > 0) {
							String realClass = fieldClsName.substring(start+2, semiColonIndex);
							fieldCls = Class.forName(realClass);
						}
					}
            		inspect(fieldCls, prefix + "    ");
				}
            }
            System.out.println(prefix + "} //" + cls.getCanonicalName());
	  	}
    }
}
