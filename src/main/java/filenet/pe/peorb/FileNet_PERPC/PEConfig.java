/*
 * Models a tagged union keyed by an int discriminator: 0 carries a boolean (n), 1 a
 * ConfigHdrResult (c), 2 a ClientConfigInfo (u), and any other value carries nothing. Each setter
 * stores its branch value and sets the discriminator. Each getter throws BAD_OPERATION until some
 * setter or _default has run, or when the current discriminator is not its branch's label.
 * PEConfigHelper builds instances by reading the discriminator and calling the matching setter,
 * and writes them by switching on discriminator().
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.IDLEntity;

public final class PEConfig
    implements IDLEntity, Serializable
{
    public static final long serialVersionUID = 1L;
    /**
     * Storage for the three branches; setters never clear the other two, so only the field
     * matching the discriminator is meaningful.
     */
    private boolean nValue;
    private ConfigHdrResult cValue;
    private ClientConfigInfo uValue;

    private int discriminator;

    /**
     * Stays true until the first setter or _default call; while it holds, every getter,
     * discriminator() included, throws BAD_OPERATION.
     */
    private boolean uninitialized = true;

    public int discriminator()
    {
        if(uninitialized)
            throw new BAD_OPERATION();
        else
            return discriminator;
    }


    /**
     * Returns the boolean branch, throwing BAD_OPERATION if nothing was set or the discriminator
     * is not 0.
     */
    public boolean n()
    {
        if(uninitialized)
            throw new BAD_OPERATION();
        else
            verifyn(discriminator);
        return nValue;
    }

    /**
     * Always selects discriminator 0; an older c or u value stays in its field but no getter will
     * return it any more.
     */
    public void n(boolean value)
    {
        discriminator = 0;
        nValue = value;
        uninitialized = false;
    }

    /**
     * verifyn accepts only 0, so this either behaves like n(value) or throws BAD_OPERATION before
     * any field changes.
     */
    public void n(int discriminator, boolean value)
    {
        verifyn(discriminator);
        this.discriminator = discriminator;
        nValue = value;
        uninitialized = false;
    }

    /**
     * 0 is the only label of the n branch; any other discriminator, e.g. 1, throws BAD_OPERATION.
     */
    private void verifyn(int discriminator)
    {
        boolean illegal = false;
        if(discriminator != 0)
            illegal = true;
        if(illegal)
            throw new BAD_OPERATION();
        else
            return;
    }


    /**
     * Returns the ConfigHdrResult branch, throwing BAD_OPERATION if nothing was set or the
     * discriminator is not 1.
     */
    public ConfigHdrResult c()
    {
        if(uninitialized)
            throw new BAD_OPERATION();
        else
            verifyc(discriminator);
        return cValue;
    }

    public void c(ConfigHdrResult value)
    {
        discriminator = 1;
        cValue = value;
        uninitialized = false;
    }

    /**
     * Checks before assigning, so a wrong discriminator such as 2 throws and leaves the union
     * unchanged.
     */
    public void c(int discriminator, ConfigHdrResult value)
    {
        verifyc(discriminator);
        this.discriminator = discriminator;
        cValue = value;
        uninitialized = false;
    }

    private void verifyc(int discriminator)
    {
        boolean illegal = false;
        if(discriminator != 1)
            illegal = true;
        if(illegal)
            throw new BAD_OPERATION();
        else
            return;
    }


    /**
     * Returns the ClientConfigInfo branch, throwing BAD_OPERATION if nothing was set or the
     * discriminator is not 2.
     */
    public ClientConfigInfo u()
    {
        if(uninitialized)
            throw new BAD_OPERATION();
        else
            verifyu(discriminator);
        return uValue;
    }

    public void u(ClientConfigInfo value)
    {
        discriminator = 2;
        uValue = value;
        uninitialized = false;
    }

    /**
     * Checks before assigning, so a wrong discriminator such as 0 throws and leaves the union
     * unchanged.
     */
    public void u(int discriminator, ClientConfigInfo value)
    {
        verifyu(discriminator);
        this.discriminator = discriminator;
        uValue = value;
        uninitialized = false;
    }

    private void verifyu(int discriminator)
    {
        boolean illegal = false;
        if(discriminator != 2)
            illegal = true;
        if(illegal)
            throw new BAD_OPERATION();
        else
            return;
    }


    /**
     * Selects the empty branch with Integer.MIN_VALUE, which is none of the labels 0, 1 or 2.
     * Every branch getter then rejects the union, and PEConfigHelper.write emits only the
     * discriminator.
     */
    public void _default()
    {
        discriminator = Integer.MIN_VALUE;
        uninitialized = false;
    }

    /**
     * Sets an explicit discriminator for the empty branch, e.g. 7. Passing 0, 1 or 2 throws
     * BAD_OPERATION, because those values belong to real branches.
     */
    public void _default(int discriminator)
    {
        verifyDefault(discriminator);
        this.discriminator = discriminator;
        uninitialized = false;
    }

    /**
     * Rejects exactly the three branch labels and allows every other int, including negative ones.
     */
    private void verifyDefault(int discriminator)
    {
        boolean illegal = false;
        switch(discriminator)
        {
        case 0:
        case 1:
        case 2:
            illegal = true;
            break;
        }
        if(illegal)
            throw new BAD_OPERATION();
        else
            return;
    }
}
