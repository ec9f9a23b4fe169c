/*
 * Expressions are compiled with VWExpr.compileVWExpr against a field collection, an alternate
 * collection reached through a $ prefix, and a flag that allows field references, and the compiled
 * form is run with an environment table. Compile errors come back as a string array, with null
 * meaning success; failures while running throw VWException. setUp rebuilds the fields before each
 * test, using type codes 1 for integer, 2 for string, 8 for float and 16 for time. The last test
 * turns step response conditions into expressions and evaluates them against response counts.
 */
package filenet.vw.base.exprcomp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.vw.api.VWException;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.exprcomp.test.TestFieldColImpl;
import filenet.vw.base.exprcomp.test.TestFieldImpl;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;

/**
 * Compiles and evaluates expressions through VWExpr and VWCompiledExpr, over fields like the
 * tester's (jvwexptst).
 */
public class VWExprTest
{
   /**
    * The main fields, rebuilt by setUp, so fields added by one test do not reach another.
    */
   private TestFieldColImpl fields;
   /**
    * Alternate fields, named in expressions with a $ prefix, as in $ai2.
    */
   private TestFieldColImpl altFields;
   /**
    * The environment passed to execute; UserId is set here and the time test adds CurrentTime.
    */
   private Hashtable env;

   @Before
   public void setUp() throws Exception
   {
      fields = new TestFieldColImpl();
      fields.addField(new TestFieldImpl("i1", 1, false, Integer.valueOf(1)));
      fields.addField(new TestFieldImpl("i2", 1, false, Integer.valueOf(5)));
      fields.addField(new TestFieldImpl("i4", 1, false, Integer.valueOf(2000000000)));
      fields.addField(new TestFieldImpl("s1", 2, false, "12"));
      fields.addField(new TestFieldImpl("s2", 2, false, "abcdef"));
      fields.addField(new TestFieldImpl("f5", 8, false, Double.valueOf(1e100)));
      fields.addField(new TestFieldImpl("t0", 16, false, new Date(0L)));
      fields.addField(new TestFieldImpl("t1", 16, false, new Date(851517296000L)));
      fields.addField(new TestFieldImpl("ia0", 1, true, new Integer[] { 0, 1, 5 }));
      altFields = new TestFieldColImpl();
      altFields.addField(new TestFieldImpl("ai2", 1, false, Integer.valueOf(5)));
      env = new Hashtable();
      env.put("UserId", "JohnSmith");
   }

   private VWCompiledExpr compile(String expr) throws Exception
   {
      // An expression starting with := is an assignment target and needs VWCompiledRefExpr, which
      // can also report the target field's name.
      VWCompiledExpr compiled = expr.startsWith(":=") ? new VWCompiledRefExpr() : new VWCompiledExpr();
      String[] errors = VWExpr.compileVWExpr(expr, fields, altFields, true, compiled);
      // On errors the assertion fails and its message shows the first error.
      assertNull(expr + ": " + (errors == null ? "" : errors[0]), errors);
      return compiled;
   }

   private Object eval(String expr) throws Exception
   {
      return compile(expr).execute(fields, altFields, env);
   }

   private String firstError(String expr)
   {
      // Compiles into a throwaway object, asserts that errors were returned, and gives back the
      // first one.
      String[] errors = VWExpr.compileVWExpr(expr, fields, altFields, true, new VWCompiledExpr());
      assertNotNull(expr + " should not compile", errors);
      return errors[0];
   }

   @Test
   public void compilesAndEvaluatesOverFields() throws Exception
   {
      // i1 > 0 and $ai2 = i2 both hold; substr(s2, 2, 3) takes three characters from 1-based
      // position 2 of abcdef, giving bcd, upper makes BCD, and + appends !.
      VWCompiledExpr compiled = compile("if(i1 > 0 and $ai2 = i2, upper(substr(s2, 2, 3)) + '!', 'no')");
      assertEquals(2, compiled.getResultType());
      assertEquals("BCD!", compiled.execute(fields, altFields, env));

      VWCompiledRefExpr ref = (VWCompiledRefExpr)compile(":=ia0[i1 + 1]");
      assertEquals("ia0", ref.getName());
      // For a reference the result is the evaluated subscript, i1 + 1 = 2, not the element value.
      assertEquals(Integer.valueOf(2), ref.execute(fields, altFields, env));
   }

   @Test
   public void typeConversion() throws Exception
   {
      // Integer division truncates, so 5 / 2 is 2, while a float operand gives 2.5.
      assertEquals(Integer.valueOf(2), eval("i2 / 2"));
      assertEquals(Double.valueOf(2.5), eval("i2 / 2.0"));
      // an integer result of a float expression is made a float
      assertEquals(Double.valueOf(5.0), eval("max(i2, 0.5)"));
      // Conversion to integer truncates toward zero, so -2.9 gives -2.
      assertEquals(Integer.valueOf(-2), eval("convert(-2.9, integer)"));
      assertEquals(Integer.valueOf(12), eval("convert(s1, integer) "));
      assertEquals("5", eval("convert(i2, string)"));
      // Each integer element becomes a Double in the converted array.
      assertArrayEquals(new Double[] { 0.0, 1.0, 5.0 }, (Object[])eval("convert(ia0, float[])"));
      // an integer element of a float array constant is made a float
      assertArrayEquals(new Double[] { 1.0, 2.5 }, (Object[])eval("{i1, 2.5}"));
      // The ::integer; prefix asks for an integer result; the float constant 1.0 is accepted and
      // gives 1.
      assertEquals(Integer.valueOf(1), eval("::integer;1.0"));
      // a string constant may not be converted to a number
      assertTrue(firstError("::integer;'5'").contains("Invalid"));
      // isvalid reports false rather than failing when abcdef cannot be read as an integer.
      assertEquals(Boolean.FALSE, eval("isvalid(s2, integer)"));
   }

   /**
    * The timeout bounds the run, so a substitution that never finishes fails the test instead of
    * hanging it.
    */
   @Test(timeout = 10000)
   public void substituteOfAnEmptyStringLeavesTheText() throws Exception
   {
      assertEquals("abcdef", eval("substitute(s2, '', 'x')"));
   }

   @Test
   public void overflow() throws Exception
   {
      // integer arithmetic wraps at 32 bits
      assertEquals(Integer.valueOf(-294967296), eval("i4 + i4"));
      try {
         // 1e100 does not fit in an integer, so the conversion throws while running, with overflow
         // in its message.
         eval("convert(f5, integer)");
         fail("no overflow error");
      }
      catch (VWException e) {
         assertTrue(e.getMessage(), e.getMessage().contains("overflow"));
      }
      // A constant beyond the integer range is caught at compile time instead.
      assertTrue(firstError("3000000000 + 1").contains("overflow"));
   }

   @Test
   public void timeArithmetic() throws Exception
   {
      // Time minus time is a count of seconds; t0 is the epoch, so the result is t1's 851517296000
      // ms divided by 1000.
      assertEquals(Integer.valueOf(851517296), eval("t1 - t0"));
      // 851517296 seconds divided by 86400 is 9855 whole days, with 45296 seconds left over.
      assertEquals(Integer.valueOf(9855), eval("daysbetween(t1, t0)"));
      // Adding 7 days moves t1 by 7 * 86400 = 604800 seconds.
      assertEquals(Integer.valueOf(7 * 86400), eval("secondsbetween(adddays(t1, 7), t1)"));
      // A time difference has result type 1, integer, while addhours keeps type 16, time.
      assertEquals(1, compile("t1 - t0").getResultType());
      assertEquals(16, compile("addhours(t1, 1)").getResultType());
      // a time plus a number is no time arithmetic
      assertTrue(firstError("t1 + 1").contains("bad type"));
      // systemdate() is the day of the current time (fixed here), at midnight
      Date now = new Date(851517296789L);
      // systemdate and systemtime take the current time from the CurrentTime entry of the
      // environment, which keeps both results fixed.
      env.put("CurrentTime", now);
      // The expected midnight is worked out with a Calendar in the JVM default time zone.
      Calendar midnight = Calendar.getInstance();
      midnight.setTime(now);
      midnight.set(Calendar.HOUR_OF_DAY, 0);
      midnight.set(Calendar.MINUTE, 0);
      midnight.set(Calendar.SECOND, 0);
      midnight.set(Calendar.MILLISECOND, 0);
      assertEquals(midnight.getTime(), eval("systemdate()"));
      assertEquals(now, eval("systemtime()"));
   }

   @Test
   public void errors() throws Exception
   {
      // The error text names the offset reached, here 8 for a seven-character expression.
      assertTrue(firstError("(i1 + 2").contains("Offset: 8"));
      assertTrue(firstError("i1 + s2").contains("bad type"));
      // An unknown field is quoted by name in the message.
      assertTrue(firstError("nosuch * 2").contains("\"nosuch\""));
      assertTrue(firstError("len(s2, 1)").contains("argument"));
      // With the field flag false, any field reference is an error, even in an expression that is
      // otherwise valid.
      String[] noFields = VWExpr.compileVWExpr("i1 + 1", fields, altFields, false, new VWCompiledExpr());
      assertNotNull(noFields);
      assertTrue(noFields[0].contains("field references are not allowed"));
      // Each of these compiles but fails while running: i1 - 1 is 0, subscript 3 is past the
      // three-element array, and start 9 is past the six-character string.
      for (String expr : new String[] { "i2 / (i1 - 1)", "ia0[3]", "substr(s2, 9)" }) {
         try {
            eval(expr);
            fail(expr + " evaluated");
         }
         catch (VWException e) {
            assertNotNull(e.getMessage());
         }
      }
   }

   /**
    * A route condition on a step's responses becomes a subscript of F_Responses, whose element i
    * is the count of step response i (as VWWorkElement.setSelectedResponse writes it); subscripts
    * are 0-based, so the condition must read the chosen response's own element.
    */
   @Test
   public void routeConditionReadsTheChosenResponse() throws Exception
   {
      VWWorkflowDefinition wf = new VWWorkflowDefinition();
      VWMapDefinition map = wf.getMainMap();
      VWStepDefinition approve = map.createStep("Approve");
      approve.setResponses(new String[] { "Yes", "No" });
      // ANY, ALL and NONE conditions over response names, which
      // convertAllRouteConditionsToValidExpressions rewrites into subscripts of F_Responses.
      String[] conditions = { "ANY(No)", "ALL(No)", "ANY(Yes)", "NONE(Yes)" };
      VWRouteDefinition[] routes = new VWRouteDefinition[conditions.length];
      for (int i = 0; i < conditions.length; i++) {
         routes[i] = approve.createRoute(map.createStep("Next" + i).getStepId());
         routes[i].setCondition(conditions[i]);
      }
      wf.convertAllRouteConditionsToValidExpressions();

      // Yes, at index 0, was chosen zero times and No once, with one response in all, so ANY(No)
      // and ALL(No) hold, ANY(Yes) does not, and NONE(Yes) does.
      fields.addField(new TestFieldImpl("F_Responses", 1, true, new Integer[] { 0, 1 }));
      fields.addField(new TestFieldImpl("F_ResponseCount", 1, false, Integer.valueOf(1)));
      Boolean[] expected = { true, true, false, true };
      for (int i = 0; i < conditions.length; i++)
         assertEquals(conditions[i] + " -> " + routes[i].getCondition(), expected[i], eval(routes[i].getCondition()));
   }
}
