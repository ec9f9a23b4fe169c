/*
 * Holds a role's name, description, home page URL, attribute array, revision, app space name,
 * object id and work-basket array as public mutable fields, with no logic or checks.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Generated from IDL definition of struct "Role"
 */

final public class Role
	implements IDLEntity, Serializable
{
    static final public long serialVersionUID = 1L;
 
    public java.lang.String name = null;
    public java.lang.String description = null;
    public java.lang.String homePageURL = null;
    public StringAndFValue[] attributes = null;
    public int revision = 0;
    public java.lang.String appSpaceName = null;
    public int objId = 0;
    public WorkBasketRef[] workBaskets = null;

    public Role ()
    {
    }

    /**
     * Assigns each argument as given; arrays are stored by reference, so later changes to the
     * caller's array show up in this object too.
     */
    public Role (java.lang.String _name, java.lang.String _description, java.lang.String _homePageURL, StringAndFValue[] _attributes, int _revision, java.lang.String _appSpaceName, int _objId, WorkBasketRef[] _workBaskets)
    {
        name = _name;
        description = _description;
        homePageURL = _homePageURL;
        attributes = _attributes;
        revision = _revision;
        appSpaceName = _appSpaceName;
        objId = _objId;
        workBaskets = _workBaskets;
    }
}
