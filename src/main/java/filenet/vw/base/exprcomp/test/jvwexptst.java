/*
 * Reads expressions one per line, interactively from standard input or from an input file, and
 * compiles each against two fixed sets of test fields. It then executes the expression and prints
 * its result, a timing, or the compile errors. main parses the options and builds both field sets
 * through create_fields. It then loops, checking each line against the commands (quit, help, field
 * dump, blank line, "--" marker) before compiling it with VWExpr.compileVWExpr into a
 * VWCompiledExpr or VWCompiledRefExpr. All methods share the static fieldDefs, altFieldDefs and
 * os, so create_fields must run before any compile or dump_wobs, and os must be redirected before
 * anything is written to it.
 */
package filenet.vw.base.exprcomp.test;

import filenet.vw.api.VWFieldType;
import filenet.vw.base.exprcomp.Distributions;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWCompiledRefExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Public class jvwexptst - simple Expression tester.
 *
 */


public class jvwexptst  
{

/**
 * Main field set with the standard names; create_fields fills it, and it is passed as the first
 * field set to every compile and execute call.
 */
static TestFieldColImpl fieldDefs;
/**
 * Alternate field set with 'a'-prefixed names; it is passed alongside fieldDefs as the second
 * field set to every compile and execute call.
 */
static TestFieldColImpl altFieldDefs;
/**
 * Receives results, echoes and errors; main replaces it with a file stream when an output file is
 * named, while prompts, debug traces, dump_wobs and top-level exception reports still go to
 * System.out.
 */
static PrintStream os = System.out;

// Field types: 1 = integer, 2 = string, 4 = boolean, 8 = float, 16 = time
protected void create_fields() throws Exception
{
  // The pattern matches the time literals below: in "1996, December 25 12:34:56" it reads the
  // year, a full month name, the day and a 24-hour time. The ParsePosition form of parse returns
  // null rather than throwing when the text does not match.
  SimpleDateFormat dt = new SimpleDateFormat ("yyyy, MMMM dd HH:mm:ss");
  
  // Each scalar group below is paired with an array field holding the same values in the same
  // order, so scalar and array forms of one expression can be compared.
  fieldDefs = new TestFieldColImpl();
  fieldDefs.addField(new TestFieldImpl("i0", VWFieldType.FIELD_TYPE_INT, false, new Integer(0)));
  fieldDefs.addField(new TestFieldImpl("i1", VWFieldType.FIELD_TYPE_INT, false, new Integer(1)));
  fieldDefs.addField(new TestFieldImpl("i2", VWFieldType.FIELD_TYPE_INT, false, new Integer(5)));
  fieldDefs.addField(new TestFieldImpl("i3", VWFieldType.FIELD_TYPE_INT, false, new Integer(-1)));
  // 2000000000 and -2000000000 sit near the int limits, so i4+i4 = 4000000000 exceeds
  // Integer.MAX_VALUE (2147483647) and i5+i5 falls below Integer.MIN_VALUE.
  fieldDefs.addField(new TestFieldImpl("i4", VWFieldType.FIELD_TYPE_INT, false, new Integer(2000000000)));
  fieldDefs.addField(new TestFieldImpl("i5", VWFieldType.FIELD_TYPE_INT, false, new Integer(-2000000000)));
  // s0 is the empty string, the edge case for length and concatenation.
  fieldDefs.addField(new TestFieldImpl("s0", VWFieldType.FIELD_TYPE_STRING, false, new String("")));
  fieldDefs.addField(new TestFieldImpl("s1", VWFieldType.FIELD_TYPE_STRING, false, new String("x")));
  fieldDefs.addField(new TestFieldImpl("s2", VWFieldType.FIELD_TYPE_STRING, false, new String("abcdef")));
  // s3 is 40 characters long, the longest string value in the set.
  fieldDefs.addField(new TestFieldImpl("s3", VWFieldType.FIELD_TYPE_STRING, false, new String("1234567890123456789012345678901234567890")));
  fieldDefs.addField(new TestFieldImpl("b0", VWFieldType.FIELD_TYPE_BOOLEAN,   false, new Boolean(false)));
  fieldDefs.addField(new TestFieldImpl("b1", VWFieldType.FIELD_TYPE_BOOLEAN,   false, new Boolean(true)));
  fieldDefs.addField(new TestFieldImpl("f0", VWFieldType.FIELD_TYPE_FLOAT,   false, new Double(0.0)));
  fieldDefs.addField(new TestFieldImpl("f1", VWFieldType.FIELD_TYPE_FLOAT,   false, new Double(1.0)));
  fieldDefs.addField(new TestFieldImpl("f2", VWFieldType.FIELD_TYPE_FLOAT,   false, new Double(5.0)));
  fieldDefs.addField(new TestFieldImpl("f3", VWFieldType.FIELD_TYPE_FLOAT,   false, new Double(-1.0)));
  fieldDefs.addField(new TestFieldImpl("f4", VWFieldType.FIELD_TYPE_FLOAT,   false, new Double(1.23456789)));
  // f5 and f6 cover a very large magnitude and a tiny negative one.
  fieldDefs.addField(new TestFieldImpl("f5", VWFieldType.FIELD_TYPE_FLOAT,   false, new Double(1e100)));
  fieldDefs.addField(new TestFieldImpl("f6", VWFieldType.FIELD_TYPE_FLOAT,   false, new Double(-1.234e-56)));
  // dt has no time zone set, so this time is read in the JVM's default zone; t0 is midnight of 1
  // January 1970 local time, which equals epoch zero only when the default zone is UTC.
  fieldDefs.addField(new TestFieldImpl("t0", VWFieldType.FIELD_TYPE_TIME,   false, 
                                       dt.parse("1970, January 1 00:00:00", new ParsePosition(0))));
  fieldDefs.addField(new TestFieldImpl("t1", VWFieldType.FIELD_TYPE_TIME,   false,
                                       dt.parse("1996, December 25 12:34:56", new ParsePosition(0)))); 
  fieldDefs.addField(new TestFieldImpl("t2", VWFieldType.FIELD_TYPE_TIME,   false,
                                       dt.parse("1953, February 28 3:04:05", new ParsePosition(0))));

  // The array fields reuse the scalar test values in order; for example the third element of ia0
  // holds 5, like i2.
  Integer iarrv[] = new Integer[6];
  iarrv[0] = new Integer(0);
  iarrv[1] = new Integer(1);
  iarrv[2] = new Integer(5);
  iarrv[3] = new Integer(-1);
  iarrv[4] = new Integer(2000000000);
  iarrv[5] = new Integer(-2000000000);
  // The true flag marks the field as an array, and the value passed is the whole Integer array.
  fieldDefs.addField(new TestFieldImpl("ia0", VWFieldType.FIELD_TYPE_INT, true, iarrv));

  String sarrv[] = new String[4];
  sarrv[0] = new String("");
  sarrv[1] = new String("x");
  sarrv[2] = new String("abcdef");
  sarrv[3] = new String("1234567890123456789012345678901234567890");
  fieldDefs.addField(new TestFieldImpl("sa0", VWFieldType.FIELD_TYPE_STRING, true, sarrv));

  Boolean barrv[] = new Boolean[2];
  barrv[0] = new Boolean(false);
  barrv[1] = new Boolean(true);
  fieldDefs.addField(new TestFieldImpl("ba0", VWFieldType.FIELD_TYPE_BOOLEAN, true, barrv));

  Double darrv[] = new Double[7];
  darrv[0] = new Double(0.0);
  darrv[1] = new Double(1.0);
  darrv[2] = new Double(5.0);
  darrv[3] = new Double(-1.0);
  darrv[4] = new Double(1.23456789);
  darrv[5] = new Double(1e100);
  darrv[6] = new Double(-1.234e-56);
  fieldDefs.addField(new TestFieldImpl("fa0", VWFieldType.FIELD_TYPE_FLOAT, true, darrv));

  Date tarrv[] = new Date[3];
  tarrv[0] = dt.parse("1970, January 1 00:00:00", new ParsePosition(0));
  tarrv[1] = dt.parse("1996, December 25 12:34:56", new ParsePosition(0));
  tarrv[2] = dt.parse("1953, February 28 3:04:05", new ParsePosition(0));
  fieldDefs.addField(new TestFieldImpl("ta0", VWFieldType.FIELD_TYPE_TIME, true, tarrv));

  // The alternate set mirrors fieldDefs value for value under 'a'-prefixed names; for example, i2
  // and ai2 both hold 5.
  altFieldDefs = new TestFieldColImpl();
  altFieldDefs.addField(new TestFieldImpl("ai0", VWFieldType.FIELD_TYPE_INT, false, new Integer(0)));
  altFieldDefs.addField(new TestFieldImpl("ai1", VWFieldType.FIELD_TYPE_INT, false, new Integer(1)));
  altFieldDefs.addField(new TestFieldImpl("ai2", VWFieldType.FIELD_TYPE_INT, false, new Integer(5)));
  altFieldDefs.addField(new TestFieldImpl("ai3", VWFieldType.FIELD_TYPE_INT, false, new Integer(-1)));
  altFieldDefs.addField(new TestFieldImpl("ai4", VWFieldType.FIELD_TYPE_INT, false, new Integer(2000000000)));
  altFieldDefs.addField(new TestFieldImpl("ai5", VWFieldType.FIELD_TYPE_INT, false, new Integer(-2000000000)));
  altFieldDefs.addField(new TestFieldImpl("as0", VWFieldType.FIELD_TYPE_STRING, false, new String("")));
  altFieldDefs.addField(new TestFieldImpl("as1", VWFieldType.FIELD_TYPE_STRING, false, new String("x")));
  altFieldDefs.addField(new TestFieldImpl("as2", VWFieldType.FIELD_TYPE_STRING, false, new String("abcdef")));
  altFieldDefs.addField(new TestFieldImpl("as3", VWFieldType.FIELD_TYPE_STRING, false, new String("1234567890123456789012345678901234567890")));
  altFieldDefs.addField(new TestFieldImpl("ab0", VWFieldType.FIELD_TYPE_BOOLEAN,   false, new Boolean(false)));
  altFieldDefs.addField(new TestFieldImpl("ab1", VWFieldType.FIELD_TYPE_BOOLEAN,   false, new Boolean(true)));
  altFieldDefs.addField(new TestFieldImpl("af0", VWFieldType.FIELD_TYPE_FLOAT,   false, new Double(0.0)));
  altFieldDefs.addField(new TestFieldImpl("af1", VWFieldType.FIELD_TYPE_FLOAT,   false, new Double(1.0)));
  altFieldDefs.addField(new TestFieldImpl("af2", VWFieldType.FIELD_TYPE_FLOAT,   false, new Double(5.0)));
  altFieldDefs.addField(new TestFieldImpl("af3", VWFieldType.FIELD_TYPE_FLOAT,   false, new Double(-1.0)));
  altFieldDefs.addField(new TestFieldImpl("af4", VWFieldType.FIELD_TYPE_FLOAT,   false, new Double(1.23456789)));
  altFieldDefs.addField(new TestFieldImpl("af5", VWFieldType.FIELD_TYPE_FLOAT,   false, new Double(1e100)));
  altFieldDefs.addField(new TestFieldImpl("af6", VWFieldType.FIELD_TYPE_FLOAT,   false, new Double(-1.234e-56)));
  altFieldDefs.addField(new TestFieldImpl("at0", VWFieldType.FIELD_TYPE_TIME,   false,
                                       dt.parse("1970, January 1 00:00:00", new ParsePosition(0))));
  altFieldDefs.addField(new TestFieldImpl("at1", VWFieldType.FIELD_TYPE_TIME,   false,
                                       dt.parse("1996, December 25 12:34:56", new ParsePosition(0))));
  altFieldDefs.addField(new TestFieldImpl("at2", VWFieldType.FIELD_TYPE_TIME,   false,
                                       dt.parse("1953, February 28 3:04:05", new ParsePosition(0))));

  Integer aiarrv[] = new Integer[6];
  aiarrv[0] = new Integer(0);
  aiarrv[1] = new Integer(1);
  aiarrv[2] = new Integer(5);
  aiarrv[3] = new Integer(-1);
  aiarrv[4] = new Integer(2000000000);
  aiarrv[5] = new Integer(-2000000000);
  altFieldDefs.addField(new TestFieldImpl("aia0", VWFieldType.FIELD_TYPE_INT, true, aiarrv));

  String asarrv[] = new String[4];
  asarrv[0] = new String("");
  asarrv[1] = new String("x");
  asarrv[2] = new String("abcdef");
  asarrv[3] = new String("1234567890123456789012345678901234567890");
  altFieldDefs.addField(new TestFieldImpl("asa0", VWFieldType.FIELD_TYPE_STRING, true, asarrv));

  Boolean abarrv[] = new Boolean[2];
  abarrv[0] = new Boolean(false);
  abarrv[1] = new Boolean(true);
  altFieldDefs.addField(new TestFieldImpl("aba0", VWFieldType.FIELD_TYPE_BOOLEAN, true, abarrv));

  Double afarrv[] = new Double[7];
  afarrv[0] = new Double(0.0);
  afarrv[1] = new Double(1.0);
  afarrv[2] = new Double(5.0);
  afarrv[3] = new Double(-1.0);
  afarrv[4] = new Double(1.23456789);
  afarrv[5] = new Double(1e100);
  afarrv[6] = new Double(-1.234e-56);
  altFieldDefs.addField(new TestFieldImpl("afa0", VWFieldType.FIELD_TYPE_FLOAT, true, afarrv));

  Date atarrv[] = new Date[3];
  atarrv[0] = dt.parse("1970, January 1 00:00:00", new ParsePosition(0));
  atarrv[1] = dt.parse("1996, December 25 12:34:56", new ParsePosition(0));
  atarrv[2] = dt.parse("1953, February 28 3:04:05", new ParsePosition(0));
  altFieldDefs.addField(new TestFieldImpl("ata0", VWFieldType.FIELD_TYPE_TIME, true, atarrv));
}

// ----------------------------------------------------------------------------
// HELP info
  
protected static void usage(String errorStr)
{
  // Prints the optional error, then the usage text, and ends the process with status 1, so code
  // after any call to usage does not run.
  if (errorStr != null)
    os.print(errorStr + "\n");
  os.print("Usage: jvwexptst [-o] [-d] [-r <reps>] [infile outfile]\n");
  os.print("       -o:  output opcodes\n");
  os.print("       -x:  debug traces the parser execution\n");
  os.print("       -d:  debug traces the runtime expression execution (pushes and pops)\n");
  os.print("       -r <reps>:  execute each expression <reps> times and report timings\n");
  os.print("       infile:  input file of expressions (implies non-interactive)\n");
  os.print("       outfile:  output file of expression evaluations or timings\n");
  System.exit(1);
}

private void show_hints()
{
  // Shown at interactive start-up and again on the help commands; it describes the ':=' and '::'
  // prefixes that main checks for.
  os.print("Alternate ($) fields are identical except that their names start with 'a'.\n");
  os.print("Reference expressions are indicated by prefixing them with ':='.\n");
  os.print("Implicit conversions are indicated by prefixing them with '::' and \n");
  os.print("   using a ';' after the conversion (e.g. '::integer;1.0').\n");
  os.print("type 'h' or '?' to repeat this information.\n");
}

  // ----------------------------------------------------------------------------
  // This routine displays the initial values of all fields with standard names.
private void show_initial_field_values()
{
  // The listing is fixed text and is not read from fieldDefs, so it must be edited by hand
  // whenever create_fields changes a value.
  os.print("Fields:\n");

  os.print("i0:integer(0) ");
  os.print("i1:integer(1) ");
  os.print("i2:integer(5) ");
  os.print("i3:integer(-1) ");
  os.print("i4:integer(2000000000)\n");
  os.print("i5:integer(-2000000000) ");

  os.print("s0:string('') ");
  os.print("s1:string('x') ");
  os.print("s2:string('abcdef')\n");
  os.print("s3:string('1234567890123456789012345678901234567890') ");

  os.print("b0:boolean(false)\n");
  os.print("b1:boolean(true) ");

  os.print("f0:float(0.0) ");
  os.print("f1:float(1.0) ");
  os.print("f2:float(5.0) ");
  os.print("f3:float(-1.0)\n");
  os.print("f4:float(1.23456789) ");
  os.print("f5:float(1e100) ");
  os.print("f6:float(-1.234e-56)\n");

  os.print("t0:time('1970, January 1 00:00:00') ");
  os.print("t1:time('1996, December 25 12:34:56')\n");
  os.print("t2:time('1953, February 28 3:04:05') ");

  os.print("\n");

  os.print("ia0:integer[]({0,1,5,-1,2000000000,-2000000000})\n");
  os.print("sa0:string({'','x','abcdef','1234567890123456789012345678901234567890'})\n");
  os.print("ba0:boolean({false,true})\n");
  os.print("fa0:float({0.0,1.0,5.0,-1.0,1.23456789,1e100,-1.234e-56})\n");
  os.print("ta0:time({'1970, January 1 00:00:00','1996, December 25 12:34:56','1953, February 28 3:04:05'})\n");
}

// ----------------------------------------------------------------------------
// Routine to output any syntax errors from the expression compiler
// errors is the array of error message strings
// expr is the expression (printed above a column ruler)

private static void print_syntax_errors(String[] errors, String expr) 
{
  // A null error array means the compile succeeded, and nothing is printed.
  if (errors == null)
    return;

  os.print("    >>>Expression error!<<<\n");
  if (expr != null) {
    os.print("    " + expr + "\n");
    // Ruler printed under the echoed expression; each '_' marks a multiple of ten, so a character
    // position can be read off, with position 12 falling on the '2' after the first '_'.
    os.print("    123456789_123456789_123456789_123456789_123456789_123456789_123456789\n"); 
  }
  for (int i=0; i < errors.length; i++) {
    os.print("   " + errors[i] + "\n");
  }
}

// ----------------------------------------------------------------------------
// Routine to output all elements of a result object.  If the object is an array, it is
//  recursively processed.  If it is scalar, its field type is determined and its
//  textual form is output after the field type.
// Pass result object from compiled expression execution in 'res' parameter.

private static void output_object(Object res) throws Exception
{
  // Determine result type
  if (!VWFieldType.isValid(res))
    throw new Exception ("Type of res parameter," + res.getClass().toString() + 
                         ", is not a valid field value");
  // Only values that VWFieldType.isValid accepts get here; each scalar type prints a label, and
  // the shared line at the end then prints its text.
  if (res instanceof Integer) {
    os.print("    Integer:       ");
    }
  else if (res instanceof Double) {
    os.print("    Float:         ");
    }
  else if (res instanceof String) {
    os.print("    String:        ");
    }
  else if (res instanceof Boolean) {
    os.print("    Boolean:       ");
    }
  else if (res instanceof Date) {
    os.print("    Time:          ");
    }
  else if (res.getClass().isArray()) {
    // An array is printed by recursing on each element between the two marker lines, so each
    // element gets its own type label.
    os.print("----Array\n");
    // The cast expects an array of objects, such as the Integer, String, Boolean, Double and Date
    // arrays built in create_fields.
    int i, size = ((Object[])res).length;

    for (i=0; i < size; i++)
      output_object(((Object[])res)[i]);
    os.print("----\n");
    }

  // An array has already printed its elements, so only scalars get the delimited text; the value 5
  // prints as ">>>5<<<".
  if (!res.getClass().isArray()) {
    os.print(">>>" + String.valueOf(res) + "<<<\n");
  }
}

// ----------------------------------------------------------------------------
// Main routine to process input and output files, read Expressions and evaluate
// them, and dump them.
  

protected jvwexptst()
{
}

/**
 * Parses the options and up to two file names, then reads one expression per line until end of
 * input or a quit word. Any exception not handled inside the loop is reported on System.out and
 * ends the run.
 */
public static void main(String arg[])
{
  boolean outputOpcodes = false;
  boolean debug_mode = false;
  boolean execDbg = false;
  // Cleared when an input file opens; it switches the prompt, field listing, hints, result type
  // lines and the bracketed echo.
  boolean input_from_stdin = true;
  // Kept across lines, so a "--" marker line prints its NULL datum only when the previous
  // expression was not a reference expression.
  boolean ref_expr = false;
  boolean implied_expr = false;
  LineNumberReader lnr = null;
  File inputFile = null;
  String input=null;
  String[] errs=null;
  VWCompiledExpr compiled_expr=null;
  Object res=null;

  // Environment data passed to every execute call; it holds a user id and the Distributions
  // instance under fixed keys.
  Hashtable myEnvData = new Hashtable();
  myEnvData.put("UserId", "JohnSmith");
  myEnvData.put("SimDistributions", Distributions.getInstance());
  
  try {
    jvwexptst test_expr = new jvwexptst();
    
    // handle arguments and then set up to parse the Expression string inputs
    // ----------------------------------------------------------------------------
    String inputFileName = null;
    String outputFileName = null;
    long repetitions = 0L;
    // Scan option flags and then filenames
    for (int i = 0; i < arg.length; i++) {
      // -o is matched exactly, ignoring case, while the other options are matched by prefix, so
      // text after "-x" or "-d" is ignored.
      if (arg[i].equalsIgnoreCase("-o"))
        outputOpcodes = true;

      else if (arg[i].startsWith("-r")) {
        // expression timing test
        if (arg[i].length() > 2)  // check for abutted 'r' and numeric count
          repetitions = Long.parseLong(arg[i].substring(2));
        else {
          // The count comes from the next argument ("-r 1000"); the abutted form "-r1000" is
          // handled above. A non-numeric count makes Long.parseLong throw, which the outer catch
          // reports.
          i++;
          // When -r is the last argument, usage exits before arg[i] would be read out of range.
          if (i==arg.length)
            jvwexptst.usage("Missing repetition count after -r argument");
          repetitions = Long.parseLong(arg[i]);
        }
      }
      else if (arg[i].startsWith("-x")) {
        debug_mode = true;
        // Parser tracing is switched on through VWExpr itself, so it applies to every later
        // compile.
        VWExpr.debug(true);  // set up the parser debug stuff
      }
      else if (arg[i].startsWith("-d")) {
        // -d only records the flag; each new compiled expression receives it through debug()
        // before it is compiled.
        execDbg = true;
      }
      else if (arg[i].startsWith("-?") || arg[i].startsWith("-h"))
        usage(null);
      else if (arg[i].startsWith("-"))
        usage("Invalid option " + arg[i]);

      else if (inputFileName == null) {
        // open the input file
        inputFileName = arg[i];
        // The first non-option argument is the input file and the second is the output file; any
        // further names are ignored.
        inputFile = new File(arg[i]);
        if (!inputFile.canRead())
          usage("Can't read input file <" + arg[i] + ">");
        else {
          // Reading from a file turns off the interactive prompt, the field listing and the type
          // reports.
          lnr = new LineNumberReader(new FileReader(inputFileName));
          input_from_stdin = false;
        }
      }
      else if (outputFileName == null) {
        // open the output file
        outputFileName = arg[i];
        try {
          // The output file replaces os for the rest of the run, and FileOutputStream without
          // append overwrites any existing file.
          os = new PrintStream (new FileOutputStream(outputFileName));
        }
        catch (Exception e) {
          usage("Can't open output file <" + arg[i] + "> " + e.toString());
        }
      }
    }

    // Written to os, so it appears in the output file when one is named.
    if (inputFile != null) {
      os.print("Input file : " + inputFile.getAbsolutePath() + "\n");
    }
    // init the field collections
    if (lnr == null) lnr = new LineNumberReader(new InputStreamReader(System.in));
    // The field sets must exist before the first compile or field dump.
    test_expr.create_fields();
    if (input_from_stdin) {
      test_expr.show_initial_field_values();
      test_expr.show_hints();
    }

    // handle the input expressions and evaluate them
    try {
      for(;;) {
        // The prompt goes to System.out rather than os, so it stays on the console when output is
        // redirected.
        if (input_from_stdin) System.out.print("Expression?  ");
        input = lnr.readLine();
        // readLine returns null at end of input, which ends the loop normally.
        if (input == null) {
          break;
        }

        // The quit words are compared ignoring case and end processing in file mode as well as
        // interactive mode.
        if (input.equalsIgnoreCase("q") ||
            input.equalsIgnoreCase("quit") ||
            input.equalsIgnoreCase("exit")  ||
            input.equalsIgnoreCase("x"))
          break;
        
        else if (input.length() == 0)
          ;  // do nothing (for blank lines in test tuple input sets)
        else if (input.startsWith("\"--\"")) {  // indicates NULL datum in test tuple sets
          // A marker line is echoed, and its NULL datum is shown by passing the string "--" to
          // output_object, so it prints as a String result.
          os.print(input + "\n");
          if (!ref_expr)
            output_object("--");   // NULL datum
        }
        else if (input.equalsIgnoreCase("h") ||
                 input.equalsIgnoreCase("help") ||
                 input.equalsIgnoreCase("?")) {
          test_expr.show_initial_field_values();
          test_expr.show_hints();
        }
        else if (input.equalsIgnoreCase("w") ||
                 input.equalsIgnoreCase("wobs")) {
          // Lists the fields of both sets through dump_wobs.
          test_expr.dump_wobs();
        }
        else
        {
          // Interactive mode brackets the echo, while file mode copies the raw line so the output
          // follows the input line for line.
          if (input_from_stdin)
            os.print("Expr=[" + input + "]\n");
          else
            os.print(input + "\n");
          // Cleared so that a value from the previous line is never reported for this one.
          res = null;  // output result (or excep text) if no error
  
          // A ':=' prefix selects VWCompiledRefExpr; the prefix stays in the text passed to the
          // compiler.
          ref_expr = input.startsWith(":=");
          implied_expr = input.startsWith("::");
          if (ref_expr)
            compiled_expr = new VWCompiledRefExpr();
          else compiled_expr = new VWCompiledExpr();
          // Execution tracing must be set before compile and execute, and its trace goes to
          // System.out even when os is redirected.
          compiled_expr.debug(execDbg, System.out);  // turn on execution debugging if requested
  
          // Compiles the whole line, prefix included, against both field sets; a null return means
          // success, with compiled_expr filled in.
          errs = VWExpr.compileVWExpr(input, fieldDefs, altFieldDefs, true, compiled_expr);
          if (errs != null){
            print_syntax_errors(errs, input);
            // After a compile error the line is skipped and nothing is executed.
            continue;
          }
          
          if (input_from_stdin) {  // in interactive mode, output result type
            os.print("Result compiled type = ");
            if (compiled_expr.getResultIsArray())
              os.print("Array of ");
            os.print(VWFieldType.getLocalizedString(compiled_expr.getResultType()) + "\n");
          }
          if (outputOpcodes)
            os.print("OPCODES are:  " + compiled_expr.toString() + "\n");

          // With a positive count the expression runs that many times and only the elapsed time is
          // reported; the last result is not printed.
          if (repetitions > 0L) {
            // do the timing loop
            long i = 0L;
            ATimer timer = null;
            if (ref_expr) {
              // The timer is created just before the loop, so compile time is left out of the
              // measurement.
              timer = new ATimer();
              for (i = 0L; i < repetitions; i++)
                res = compiled_expr.execute(fieldDefs, altFieldDefs, myEnvData);
              }
            else { // regular Typed expression
              timer = new ATimer();
              for (i = 0L; i < repetitions; i++)
                res = compiled_expr.execute(fieldDefs, altFieldDefs, myEnvData);
            }
    
            // With "-r 1000", this prints the timer's elapsed value followed by "milliseconds
            // elapsed time (1000 repetitions)".
            os.print(String.valueOf(timer.getElapsed()) + " milliseconds elapsed time (" +
                     String.valueOf(repetitions) + " repetitions)\n");
          }
          else {  // one-time execute
            if (input_from_stdin) {
              os.print("Evaluating expression...\n");
            }
  
            try {
              if (ref_expr) {
                res = compiled_expr.execute(fieldDefs, altFieldDefs, myEnvData);
              }
              else {
                res = compiled_expr.execute(fieldDefs, altFieldDefs, myEnvData);
              }
            }
            catch (Exception e) {
              // An execution failure is reported and the loop moves on to the next line, so a
              // single bad expression does not end a file run.
              os.print("    >>>Exception:  " + e.getMessage() + "<<\n");
              continue;
            }
           
            // For a reference expression, res is not a field value, so the result type line is
            // skipped.
            if (input_from_stdin && !ref_expr) {      // in interactive mode, output result type
              os.print("Result type = ");
              if (compiled_expr.getResultIsArray())
                os.print("Array of ");
              os.print(VWFieldType.getLocalizedString(compiled_expr.getResultType()) + "\n");
            }

            if (!ref_expr)
              output_object(res);
            
            else {
              // For a reference expression this prints the field name and alternate flag from the
              // compiled reference, plus res as the index when the reference is indexed.
              os.println("Field Name = " + ((VWCompiledRefExpr)compiled_expr).getName());
              os.println("Alternate = " +
                              String.valueOf(((VWCompiledRefExpr)compiled_expr).getIsAlt()));
              if (((VWCompiledRefExpr)compiled_expr).getIsIndexed())
                os.println("The expression is an indexed array element, and the index is " +
                                res.toString());
            }
          }
        }
      }
    }
    catch (EOFException eofE) {
    } // fall through to main() exit
  }
  catch (Exception e) {
    // Reached by option parse errors, field creation failures and any exception outside the
    // per-line catch; the run ends after the stack trace.
    System.out.println("e.toString() = " + e.toString() + " , e.getMessage() = " + e.getMessage());
    System.out.println("");
    e.printStackTrace();
  }
}

private void dump_wobs () throws Exception
{
  // Prints each field of both sets through its toString, always on System.out even when os points
  // to a file.
  Enumeration fields = fieldDefs.getFields();

  // A null enumeration is reported instead of iterated, for each of the two sets.
  if (fields != null) {
    System.out.print("FIELDS FROM fieldDefs\n");
    while (fields.hasMoreElements()) {
      System.out.print ("   " + fields.nextElement().toString() + "\n");
    }
  } 
  else System.out.print("Got a null enumeration for the fields of fieldDefs.\n");

  fields = altFieldDefs.getFields();

  if (fields != null) {
    System.out.print("FIELDS FROM altFieldDefs\n");
    while (fields.hasMoreElements()) {
      System.out.print ("   " + fields.nextElement().toString() + "\n");
    }
  }
  else System.out.print("Got a null enumeration for the fields of altFieldDefs.\n");
}

}
