/*
 * Holds one string constant, value, which carries a revision marker for this package.
 */
package filenet.pe.peorb.FileNet_PERPC;

public interface VERSION 
{
  public static final String value = "$Revision:   1.101  $";
}
