/*
 * Command-line tool that loads each named class by reflection and prints a banner with the time,
 * class name and code location, then the reports chosen by switches: interfaces up the superclass
 * chain, public constructors, public methods, version strings, a check for one interface and a
 * serializable-field walk done by SerializableTest. main reads the switches once and treats every
 * other argument as a class name, so the same reports run for each class in argument order. The
 * static helpers share no state and catch their own exceptions.
 */
package util;

import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.Date;

public class ClassInspector {
    protected static final String dashes = "-----------------------------------------------";
    
    /**
     * printVersion finds these three by name on the class it inspects, so a class reports version
     * strings only if it declares public static no-argument methods with exactly these names.
     */
    public static String _get_FILE_DATE()     { return "$Date:   25 Aug 2008 16:03:30  $"; }
    public static String _get_FILE_AUTHOR()     { return "$Author:   jdoe  $"; }
    public static String _get_FILE_REVISION()     { return "$Revision:   1.12  $"; }
    
    /**
     * Prints revision, author and date, one per line, in that order; a method that is missing or
     * throws is skipped silently, so a class without them prints nothing.
     */
    protected static final void printVersion(Class theClass) {
        try {
            String[] methodNames = {"_get_FILE_REVISION", "_get_FILE_AUTHOR", "_get_FILE_DATE"};
            
            for (int j = 0 ; j < methodNames.length ; j++) {
                try {
                    Method method = theClass.getMethod(methodNames[j],null);
                    String res = (String) method.invoke(null, null);
                    System.out.println("\t" + res);
                } catch (Exception e) {	}
            }
        } catch (Throwable e) { }
    }
    
    protected static final void printCtors(Class theCls) {
        try {
            Constructor[] ctors = theCls.getConstructors();
            int nMethods = ctors == null ? 0 : ctors.length;
            System.out.println("Found " + nMethods + " constructor(s)..............");
            for (int j = 0 ; j < nMethods ; j++)
                System.out.println("\t" + ctors[j]);
        }
        catch (Exception e) { }
    }
    /**
     * getMethods includes inherited public methods, so even an empty class lists the public
     * methods of Object.
     */
    protected static final void printMethods(Class theCls) {
        try {
            Method[] publicMethods = theCls.getMethods();
            int nMethods = publicMethods == null ? 0 : publicMethods.length;
            System.out.println("Found " + nMethods + " public methods.................");
            for (int j = 0 ; j < nMethods ; j++)
                System.out.println("\t" + publicMethods[j]);
        }
        catch (Exception e) { }
    }
    
    /**
     * Prints only the interfaces theCls declares directly, then recurses into its superclass, so
     * the output walks the whole chain until Object's null superclass ends the recursion.
     */
    protected static final void printInterfaces(Class theCls) {
        try {
            Class[] interfaces = theCls.getInterfaces();
            
            int nInterfaces = interfaces == null ? 0 : interfaces.length;
            System.out.println("Implements " + nInterfaces + " interfaces.");
            for (int j = 0 ; j < nInterfaces ; j++) {
                System.out.println(interfaces[j]);
            }
            
            Class theSuperCls = theCls.getSuperclass();
            
            if (theSuperCls != null) {
                System.out.println("Getting superclass " + theSuperCls.getName());
                printInterfaces(theSuperCls);
            }
        }
        
        catch (Exception e) { e.printStackTrace(); }
    }

    public static void printUsage() {
		System.out.println("ClassInspector [/v] [/m] [/c] [/i] [/s] [/qi <interfacename>] [/h] [/?] classname classname");
		System.out.println("   /m:  print public methods of the class.");
		System.out.println("   /c:  print construtors of the class.");
		System.out.println("   /i:  print interfaces that class implemented.");
		System.out.println("   /qi <interfacename>: query to see if the class implemented the interface.. directly or via a superclass.");
		System.out.println("   /v:  print PVCS-related stuff for the class");
		System.out.println("   /s:  print the serializable member variables recursively");
		System.out.println("   /h, /?:  this message.");
    }
    
    public static void main(String[] args) {
        int nArgs = args == null ? 0 : args.length;

        if (nArgs == 0)
        	System.exit(0);

        VWCommandLineArgs cmdArgs = new VWCommandLineArgs(args);

        // Help wins: usage is printed and the tool exits before any class is loaded, even if class
        // names were given.
        if (cmdArgs.isPresent("h") || cmdArgs.isPresent("?")) {
        	printUsage();
        	System.exit(0);
        }
        
        boolean printMethod = cmdArgs.isPresent("m");
        boolean printVersion = cmdArgs.isPresent("v");
        boolean printCtor = cmdArgs.isPresent("c");
        boolean printInterfaces = cmdArgs.isPresent("i");
        boolean printSerializable = cmdArgs.isPresent("s");
        String queryInterface = cmdArgs.getParameter("qi");
	   
        // The arguments are scanned again by hand: the five flag switches are skipped, /qi skips
        // itself and its interface name, and anything else is a class name. For example, '/m /qi
        // Runnable pkg.Foo' reports methods and the Runnable check for pkg.Foo only.
        for (int i = 0 ; i < nArgs ; i++) {
        if (args[i].equals("/v") ||
        	args[i].equals("/m") ||
        	args[i].equals("/i") ||
        	args[i].equals("/c") ||
        	args[i].equals("/s")) {

        }
        else if (args[i].equals("/qi")) {
        	// skip the interface name that follows /qi
        	i++;
        }
        else {
            // Each class has its own try block, so a class that cannot be loaded prints a stack
            // trace and the loop goes on to the next argument.
            try {
                    System.out.println(dashes);
                    System.out.println((new java.util.Date()).toString());
                    String className = getClassName(args, i);
                    System.out.println("Class  " + className);

                    // getClassLoc loads the class first, so a bad name prints its trace and
                    // 'location = null' here, and Class.forName below then throws into the catch.
                    System.out.println("location = " + getClassLoc(className));
                    System.out.println(dashes);                    
                    
                    Class theCls = Class.forName(className);
                    
                    if (printInterfaces)
                        printInterfaces(theCls);
                    
                    if (printCtor)
                        printCtors(theCls);
                    
                    if (printMethod)
                        printMethods(theCls);
                    
                    if (printVersion)
                        printVersion(theCls);
                    
                    if (queryInterface != null)
                    	checkInterface(theCls, queryInterface);

                    if (printSerializable) {
                        SerializableTest test = new SerializableTest(className);
                        test.inspect();
                    }
                    
                    System.out.println(dashes);
               }
            catch (Throwable e) { e.printStackTrace(); }
        }
        }
        System.exit(0);
    }
    
    /**
     * Strips one trailing .class or .java and replaces the platform file separator with dots;
     * where the separator is '/', 'pkg/sub/Foo.class' becomes 'pkg.sub.Foo'. A dotted name passes
     * through unchanged.
     */
    private static String getClassName(String[] args, int i) {
    	String s = args[i].trim();

    	if (s.endsWith(".class")) {
    		int suffixIndex = s.lastIndexOf(".class");
    		s = s.substring(0, suffixIndex);
    	}
    	else if (s.endsWith(".java")) {
    		int suffixIndex = s.lastIndexOf(".java");
    		s = s.substring(0, suffixIndex);	
    	}
    	
    	String className = s.replace(File.separatorChar, '.');
		return className;
	}

	/**
	 * Returns the CodeSource text of the named class, a fixed message when there is no protection
	 * domain or code source, or null for a null or blank name or when loading throws.
	 */
	public static String getClassLoc(String className) {
	    
	    String error = null;
	    String classLocation = null;
	    String classLoaderInfo = null;
	    
	    if ((className == null) ||
            ((className = className.trim()).length() == 0))
	        return null;
	    
	    try {
	        ProtectionDomain  pd = Class.forName(className).getProtectionDomain();
	        if (pd != null) {
	            CodeSource cs = pd.getCodeSource();
	            if (cs != null) {
	                classLocation = cs.toString();
	            }
	            else {
	                classLocation = "No CodeSource found!";
	            }
	            classLoaderInfo = Class.forName(className).getClassLoader().toString();
	        }
	        else {
	            classLocation = "No ProtectionDomain found!";
	        }
	    }
	    catch (Throwable t) { t.printStackTrace(); }
	    return classLocation;
	}
	
	protected static final void checkInterface(Class thisCls, String iName) {
        try {
        	Class theCls = thisCls;
        	boolean found = false;
        	
        	while (theCls != null && !found) {
	            Class[] interfaces = theCls.getInterfaces();
	            
	            int nInterfaces = interfaces == null ? 0 : interfaces.length;
	            for (int j = 0 ; j < nInterfaces ; j++) {
	            	String iFromClassName = interfaces[j].getName();
	            	
	            	// matches the full name or a trailing part of it
	            	int loc = iFromClassName.indexOf(iName);
	            	// The match must end exactly at the end of the name: for 'java.lang.Runnable'
	            	// and 'Runnable', indexOf gives 10, and 10 + 8 equals the length 18.
	            	if (loc >= 0 && loc + iName.length() == iFromClassName.length()) {
	            		found = true;
	            		System.out.println(thisCls.getName() + " implements " + iName + " in " + theCls.getName());
	            	}
	            }
	            
	            // The chain is climbed only while nothing has matched, so the loop stops at the
	            // first declaring class or after Object.
	            if (!found)
	            	theCls = theCls.getSuperclass();
        	}
        }
        catch (Exception e) { e.printStackTrace(); }
    
	}
}
