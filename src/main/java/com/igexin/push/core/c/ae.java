/*
 * Task whose a() passes the bytes of f.x, encrypted by EncryptUtils, to access$5300 under code 19.
 */
package com.igexin.push.core.c;

import com.igexin.push.util.EncryptUtils;

class ae extends com.igexin.push.b.d
{
  final h a;

  ae(h owner)
  {
    this.a = owner;
  }

  public void a()
  {
    h.access$5300(h.a(), this.d, 19, EncryptUtils.getBytesEncrypted(com.igexin.push.core.f.x.getBytes()));
  }
}
