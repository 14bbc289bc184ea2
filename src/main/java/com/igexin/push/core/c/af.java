/*
 * Task whose a() passes f.r as text encrypted by EncryptUtils under code 1, then f.s converted by
 * the owner under code 20, then calls util.f.a().
 */
package com.igexin.push.core.c;

import com.igexin.push.util.EncryptUtils;

class af extends com.igexin.push.b.d
{
  final h a;

  af(h owner)
  {
    this.a = owner;
  }

  public void a()
  {
    h.access$5300(h.a(), this.d, 1, EncryptUtils.getBytesEncrypted(String.valueOf(com.igexin.push.core.f.r).getBytes()));
    h.access$5300(h.a(), this.d, 20, h.access$5400(this.a, com.igexin.push.core.f.s));
    com.igexin.push.util.f.a();
  }
}
