/*
 * Task whose a() passes its stored string, converted by the owner, to access$5300 under code 22.
 */
package com.igexin.push.core.c;

class w extends com.igexin.push.b.d
{
  final h b;
  final String a;

  w(h owner, String value)
  {
    this.b = owner;
    this.a = value;
  }

  public void a()
  {
    h.access$5300(h.a(), this.d, 22, h.access$5400(this.b, this.a));
  }
}
