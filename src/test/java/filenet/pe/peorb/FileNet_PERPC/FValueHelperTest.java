package filenet.pe.peorb.FileNet_PERPC;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The type code of the FValue union, which an Any carrying a field value is marshalled with.
 */
public class FValueHelperTest
{
    @Test
    public void fValueTypeCodeHasOneMemberPerFieldType() throws Exception
    {
        org.omg.CORBA.TypeCode tc = FValueHelper.type();
        // Fourteen single-value members at indexes 0 to 13, ten array members at 14 to 23, 24 in
        // all.
        assertEquals(24, tc.member_count());
        // fourteen single-value labels, then ten array labels
        assertEquals("v", tc.member_name(13));
        assertEquals("av", tc.member_name(14));
        assertEquals("av", tc.member_name(23));
    }
}
