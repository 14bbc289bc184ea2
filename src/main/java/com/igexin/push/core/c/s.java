/*
 * Task whose a() passes its stored string, converted by the owner, to access$5300 under code 31.
 */
package com.igexin.push.core.c;

class s extends com.igexin.push.b.d
{
  final h b;
  final String a;

  s(h owner, String value)
  {
    this.b = owner;
    this.a = value;
  }

  public void a()
  {
    h.access$5300(h.a(), this.d, 31, h.access$5400(this.b, this.a));
  }
}
