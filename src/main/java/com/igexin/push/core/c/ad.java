/*
 * Task whose a() makes three calls: f.z under code 2, then f.r as text and f.s, each converted by
 * the owner, under codes 1 and 20, then calls the owner's h().
 */
package com.igexin.push.core.c;

class ad extends com.igexin.push.b.d
{
  final h a;

  ad(h owner)
  {
    this.a = owner;
  }

  public void a()
  {
    h.access$5200(h.a(), this.d, 2, com.igexin.push.core.f.z);
    h.access$5300(h.a(), this.d, 1, h.access$5400(this.a, String.valueOf(com.igexin.push.core.f.r)));
    h.access$5300(h.a(), this.d, 20, h.access$5400(this.a, com.igexin.push.core.f.s));
    this.a.h();
  }
}
