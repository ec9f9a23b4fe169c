package filenet.vw.base.expr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWWorkflowDefinition;

import org.junit.Test;

/**
 * Checks assignment targets through VWFieldType.lValue, which type checks them with VWParser and
 * this package's VWExprEmit over a workflow definition's fields.
 */
public class VWParserTest
{
   @Test
   public void lValueChecksArrayElementTargets() throws Exception
   {
      VWWorkflowDefinition wf = new VWWorkflowDefinition();
      // Names is an array field whose elements are of type 2; Count is a scalar.
      wf.createFieldUsingString("Names", "{\"a\",\"b\"}", 2, true);
      wf.createFieldUsingString("Count", "1", 1, false);

      // lValue gives the element type, 2, when the subscript is an integer expression.
      assertEquals(2, VWFieldType.lValue("Names[Count + 1]", null, wf));
      // a system field the definition does not hold is typed by the checker itself
      assertEquals(2, VWFieldType.lValue("Names[F_ResponseCount]", null, wf));
      // A string subscript or an unknown field gives 0 instead of a type.
      assertEquals(0, VWFieldType.lValue("Names[\"x\"]", null, wf));
      assertEquals(0, VWFieldType.lValue("Names[Nope]", null, wf));

      // errors carry the lexer's position
      assertArrayEquals(new String[] {"Got a bad type for operand(s) in the expression.   Offset: 7"},
                        VWParser.parseVWExpr("Count + \"x\"", wf, -1, false, true));
   }
}
