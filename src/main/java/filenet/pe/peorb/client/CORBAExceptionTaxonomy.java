package filenet.pe.peorb.client;

/**
 * Pairs a CORBA system exception class with the minor code table that describes it
 * (CORBAExceptionHelper).
 */
class CORBAExceptionTaxonomy
{
	/**
	 * Both fields are set only by the constructor; the table is kept as passed.
	 */
	Class exceptionClass;
	MinorCodeDescription[] table;

	CORBAExceptionTaxonomy(Class exceptionClass, MinorCodeDescription[] table)
	{
		this.exceptionClass = exceptionClass;
		this.table = table;
	}
}
