package filenet.vw.base;

public class VWStamp
{
	/**
	 * Prints the localized "stamp" string.
	 */
	public static void main(String args[])
	{
		// With an empty default, the output is empty when no bundle contains "stamp".
		VWString x = new VWString("stamp", "");
        System.out.println(x);
	}

}
