/*
 * Holds one value of a tagged union whose FieldType discriminator picks the readable branch: a
 * boolean, double, int, long, ParticipantStruct or one of several strings. Each branch has a
 * getter, a one-argument setter that also sets the discriminator to that branch's fixed FieldType
 * constant, and a two-argument setter that accepts a caller's discriminator only if its value()
 * matches that constant. Every getter first requires that some setter or _default has run, then
 * checks the stored discriminator against its own branch, throwing BAD_OPERATION on either
 * failure. SingleValueHelper encodes and decodes instances through these setters and getters.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.portable.IDLEntity;

public final class SingleValue implements IDLEntity, java.io.Serializable
{
  public static final long serialVersionUID = 1L;
  /**
   * One field per branch; a setter writes only its own field, so values from earlier branches stay
   * in the object, but the getters' discriminator check keeps them from being read back.
   */
  private boolean             ___n;
  private double              ___f;
  private int                 ___t;
  private java.lang.String    ___s;
  private java.lang.String    ___ns;
  private boolean             ___b;
  private long                ___d;
  private java.lang.String    ___a;
  private java.lang.String    ___p;
  private ParticipantStruct   ___ps;
  private java.lang.String    ___x;
  private java.lang.String    ___w;
  private java.lang.String    ___nsa;
  private java.lang.String    ___w1;
  /**
   * Tag naming the active branch; its value() decides which getter succeeds and which case
   * SingleValueHelper's read and write switches take.
   */
  private FieldType __discriminator;
  /**
   * True until any setter or _default runs; while true, discriminator() and every getter throw
   * BAD_OPERATION, so a freshly constructed instance can neither be read nor written out.
   */
  private boolean __uninitialized = true;


  /**
   * Guarding here means callers such as SingleValueHelper.write get BAD_OPERATION instead of a
   * null discriminator from a new instance.
   */
  public FieldType discriminator()
  {
    if (this.__uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION();
    return this.__discriminator;
  }


  /**
   * Both checks are needed: on a new instance the discriminator is still null, so without the flag
   * test verifyn would fail with a NullPointerException rather than BAD_OPERATION.
   */
  public boolean n()
  {
    if (this.__uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION();
    verifyn(this.__discriminator);
    return this.___n;
  }


  /**
   * Selects the boolean branch and forces the tag to NOTHING_TYPE, replacing whatever
   * discriminator was set before.
   */
  public void n(boolean value)
  {
    this.__discriminator = FieldType.NOTHING_TYPE;
    this.___n = value;
    this.__uninitialized = false;
  }


  /**
   * The discriminator is checked before anything is stored, so a rejected call leaves the previous
   * branch, tag and initialization state untouched.
   */
  public void n(FieldType discriminator, boolean value)
  {
    verifyn(discriminator);
    this.__discriminator = discriminator;
    this.___n = value;
    this.__uninitialized = false;
  }


  /**
   * Compares by value() rather than by reference, so any FieldType carrying NOTHING_TYPE's number
   * passes; a null argument throws NullPointerException.
   */
  private void verifyn(FieldType discriminator)
  {
    if (discriminator.value() != FieldType.NOTHING_TYPE.value())
      throw new org.omg.CORBA.BAD_OPERATION();
  }


  /**
   * Same guard pattern as n(): an instance last set through d(long) carries DATE_TYPE, so f() then
   * throws BAD_OPERATION rather than return the unrelated ___f.
   */
  public double f()
  {
    if (this.__uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION();
    verifyf(this.__discriminator);
    return this.___f;
  }


  public void f(double value)
  {
    this.__discriminator = FieldType.FLOAT_TYPE;
    this.___f = value;
    this.__uninitialized = false;
  }


  public void f(FieldType discriminator, double value)
  {
    verifyf(discriminator);
    this.__discriminator = discriminator;
    this.___f = value;
    this.__uninitialized = false;
  }


  private void verifyf(FieldType discriminator)
  {
    if (discriminator.value() != FieldType.FLOAT_TYPE.value())
      throw new org.omg.CORBA.BAD_OPERATION();
  }


  public int t()
  {
    if (this.__uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION();
    verifyt(this.__discriminator);
    return this.___t;
  }


  /**
   * Example: after t(5) the tag is INTEGER_TYPE and t() returns 5, while s() on the same object
   * throws because verifys sees INTEGER_TYPE.
   */
  public void t(int value)
  {
    this.__discriminator = FieldType.INTEGER_TYPE;
    this.___t = value;
    this.__uninitialized = false;
  }


  public void t(FieldType discriminator, int value)
  {
    verifyt(discriminator);
    this.__discriminator = discriminator;
    this.___t = value;
    this.__uninitialized = false;
  }


  private void verifyt(FieldType discriminator)
  {
    if (discriminator.value() != FieldType.INTEGER_TYPE.value())
      throw new org.omg.CORBA.BAD_OPERATION();
  }


  public java.lang.String s()
  {
    if (this.__uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION();
    verifys(this.__discriminator);
    return this.___s;
  }


  /**
   * Stores the reference as given, null included; nothing in this class checks the string's
   * content.
   */
  public void s(java.lang.String value)
  {
    this.__discriminator = FieldType.STRING_TYPE;
    this.___s = value;
    this.__uninitialized = false;
  }


  public void s(FieldType discriminator, java.lang.String value)
  {
    verifys(discriminator);
    this.__discriminator = discriminator;
    this.___s = value;
    this.__uninitialized = false;
  }


  private void verifys(FieldType discriminator)
  {
    if (discriminator.value() != FieldType.STRING_TYPE.value())
      throw new org.omg.CORBA.BAD_OPERATION();
  }


  public java.lang.String ns()
  {
    if (this.__uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION();
    verifyns(this.__discriminator);
    return this.___ns;
  }


  /**
   * ns and s both hold a String but under distinct tags, STRING_NULL_TYPE and STRING_TYPE, so a
   * value set through one cannot be read through the other.
   */
  public void ns(java.lang.String value)
  {
    this.__discriminator = FieldType.STRING_NULL_TYPE;
    this.___ns = value;
    this.__uninitialized = false;
  }


  public void ns(FieldType discriminator, java.lang.String value)
  {
    verifyns(discriminator);
    this.__discriminator = discriminator;
    this.___ns = value;
    this.__uninitialized = false;
  }


  private void verifyns(FieldType discriminator)
  {
    if (discriminator.value() != FieldType.STRING_NULL_TYPE.value())
      throw new org.omg.CORBA.BAD_OPERATION();
  }


  public boolean b()
  {
    if (this.__uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION();
    verifyb(this.__discriminator);
    return this.___b;
  }


  public void b(boolean value)
  {
    this.__discriminator = FieldType.BOOLEAN_TYPE;
    this.___b = value;
    this.__uninitialized = false;
  }


  public void b(FieldType discriminator, boolean value)
  {
    verifyb(discriminator);
    this.__discriminator = discriminator;
    this.___b = value;
    this.__uninitialized = false;
  }


  private void verifyb(FieldType discriminator)
  {
    if (discriminator.value() != FieldType.BOOLEAN_TYPE.value())
      throw new org.omg.CORBA.BAD_OPERATION();
  }


  public long d()
  {
    if (this.__uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION();
    verifyd(this.__discriminator);
    return this.___d;
  }


  public void d(long value)
  {
    this.__discriminator = FieldType.DATE_TYPE;
    this.___d = value;
    this.__uninitialized = false;
  }


  public void d(FieldType discriminator, long value)
  {
    verifyd(discriminator);
    this.__discriminator = discriminator;
    this.___d = value;
    this.__uninitialized = false;
  }


  private void verifyd(FieldType discriminator)
  {
    if (discriminator.value() != FieldType.DATE_TYPE.value())
      throw new org.omg.CORBA.BAD_OPERATION();
  }


  public java.lang.String a()
  {
    if (this.__uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION();
    verifya(this.__discriminator);
    return this.___a;
  }


  public void a(java.lang.String value)
  {
    this.__discriminator = FieldType.ATTACHMENT_TYPE;
    this.___a = value;
    this.__uninitialized = false;
  }


  public void a(FieldType discriminator, java.lang.String value)
  {
    verifya(discriminator);
    this.__discriminator = discriminator;
    this.___a = value;
    this.__uninitialized = false;
  }


  private void verifya(FieldType discriminator)
  {
    if (discriminator.value() != FieldType.ATTACHMENT_TYPE.value())
      throw new org.omg.CORBA.BAD_OPERATION();
  }


  /**
   * p keeps a String under PARTICIPANT_TYPE while ps keeps a ParticipantStruct under
   * PARTICIPANT_STRUCT_TYPE; with distinct tags, each is readable only through its own getter.
   */
  public java.lang.String p()
  {
    if (this.__uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION();
    verifyp(this.__discriminator);
    return this.___p;
  }


  public void p(java.lang.String value)
  {
    this.__discriminator = FieldType.PARTICIPANT_TYPE;
    this.___p = value;
    this.__uninitialized = false;
  }


  public void p(FieldType discriminator, java.lang.String value)
  {
    verifyp(discriminator);
    this.__discriminator = discriminator;
    this.___p = value;
    this.__uninitialized = false;
  }


  private void verifyp(FieldType discriminator)
  {
    if (discriminator.value() != FieldType.PARTICIPANT_TYPE.value())
      throw new org.omg.CORBA.BAD_OPERATION();
  }


  public ParticipantStruct ps()
  {
    if (this.__uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION();
    verifyps(this.__discriminator);
    return this.___ps;
  }


  /**
   * Keeps the reference passed in; no copy of the struct is made here.
   */
  public void ps(ParticipantStruct value)
  {
    this.__discriminator = FieldType.PARTICIPANT_STRUCT_TYPE;
    this.___ps = value;
    this.__uninitialized = false;
  }


  public void ps(FieldType discriminator, ParticipantStruct value)
  {
    verifyps(discriminator);
    this.__discriminator = discriminator;
    this.___ps = value;
    this.__uninitialized = false;
  }


  private void verifyps(FieldType discriminator)
  {
    if (discriminator.value() != FieldType.PARTICIPANT_STRUCT_TYPE.value())
      throw new org.omg.CORBA.BAD_OPERATION();
  }


  public java.lang.String x()
  {
    if (this.__uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION();
    verifyx(this.__discriminator);
    return this.___x;
  }


  public void x(java.lang.String value)
  {
    this.__discriminator = FieldType.XML_TYPE;
    this.___x = value;
    this.__uninitialized = false;
  }


  public void x(FieldType discriminator, java.lang.String value)
  {
    verifyx(discriminator);
    this.__discriminator = discriminator;
    this.___x = value;
    this.__uninitialized = false;
  }


  private void verifyx(FieldType discriminator)
  {
    if (discriminator.value() != FieldType.XML_TYPE.value())
      throw new org.omg.CORBA.BAD_OPERATION();
  }


  public java.lang.String w()
  {
    if (this.__uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION();
    verifyw(this.__discriminator);
    return this.___w;
  }


  public void w(java.lang.String value)
  {
    this.__discriminator = FieldType.WOBNUMBER_TYPE;
    this.___w = value;
    this.__uninitialized = false;
  }


  public void w(FieldType discriminator, java.lang.String value)
  {
    verifyw(discriminator);
    this.__discriminator = discriminator;
    this.___w = value;
    this.__uninitialized = false;
  }


  private void verifyw(FieldType discriminator)
  {
    if (discriminator.value() != FieldType.WOBNUMBER_TYPE.value())
      throw new org.omg.CORBA.BAD_OPERATION();
  }


  public java.lang.String nsa()
  {
    if (this.__uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION();
    verifynsa(this.__discriminator);
    return this.___nsa;
  }


  /**
   * This STRING_ARRAY_NULL_TYPE branch stores a single String, which the helper reads and writes
   * with read_string and write_string.
   */
  public void nsa(java.lang.String value)
  {
    this.__discriminator = FieldType.STRING_ARRAY_NULL_TYPE;
    this.___nsa = value;
    this.__uninitialized = false;
  }


  public void nsa(FieldType discriminator, java.lang.String value)
  {
    verifynsa(discriminator);
    this.__discriminator = discriminator;
    this.___nsa = value;
    this.__uninitialized = false;
  }


  private void verifynsa(FieldType discriminator)
  {
    if (discriminator.value() != FieldType.STRING_ARRAY_NULL_TYPE.value())
      throw new org.omg.CORBA.BAD_OPERATION();
  }


  public java.lang.String w1()
  {
    if (this.__uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION();
    verifyw1(this.__discriminator);
    return this.___w1;
  }


  public void w1(java.lang.String value)
  {
    this.__discriminator = FieldType.GUID_TYPE;
    this.___w1 = value;
    this.__uninitialized = false;
  }


  public void w1(FieldType discriminator, java.lang.String value)
  {
    verifyw1(discriminator);
    this.__discriminator = discriminator;
    this.___w1 = value;
    this.__uninitialized = false;
  }


  private void verifyw1(FieldType discriminator)
  {
    if (discriminator.value() != FieldType.GUID_TYPE.value())
      throw new org.omg.CORBA.BAD_OPERATION();
  }


  /**
   * Marks the instance initialized with the NOTHING_TYPE tag but stores no value, so n()
   * afterwards returns whatever ___n already held, false on a fresh instance.
   */
  public void _default()
  {
    this.__discriminator = FieldType.NOTHING_TYPE;
    this.__uninitialized = false;
  }


  /**
   * Sets only the tag, for a discriminator that selects no branch; nothing is stored in any branch
   * field.
   */
  public void _default(FieldType discriminator)
  {
    verifyDefault(discriminator);
    this.__discriminator = discriminator;
    this.__uninitialized = false;
  }


  /**
   * Values 0 through 13 are exactly the ones SingleValueHelper's read and write switches handle as
   * branches, so only a discriminator outside that range, which carries no payload, is accepted;
   * anything inside it throws BAD_OPERATION.
   */
  private void verifyDefault(FieldType discriminator)
  {
    switch (discriminator.value())
    {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
        throw new org.omg.CORBA.BAD_OPERATION();
      default:
        break;
    }
  }
}
