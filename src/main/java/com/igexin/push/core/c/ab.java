/*
 * Task whose a() passes its string, converted by access$5400 on the owner, to access$5300 under
 * code 50 when the flag is true, else 49.
 */
package com.igexin.push.core.c;

class ab extends com.igexin.push.b.d
{
  final h c;
  final boolean a;
  final String b;

  ab(h owner, boolean flag, String value)
  {
    this.c = owner;
    this.a = flag;
    this.b = value;
  }

  public void a()
  {
    h.access$5300(h.a(), this.d, this.a ? 50 : 49, h.access$5400(this.c, this.b));
  }
}
