/*
 * Abstract database job built on an inherited task type: a_() runs the parent step, opens a
 * writable SQLite database into c, calls the subclass hook a(), and, if f_2 is set, passes it to
 * com.igexin.a.a.b.d.c().a() and then calls d() there. c() also closes any cursor still open in
 * d_3, printing and swallowing any close error.
 */
package com.igexin.push.b;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.config.k;
import com.igexin.push.core.f;

import java.io.IOException;

public abstract class d extends com.igexin.a.a.d.d
{
  private static final String a_6 = k.a;
  public c f_2;
  protected Cursor d_3;
  protected SQLiteDatabase c;
  protected ContentValues e_3;

  public d()
  {
    super(1);
  }

  public d(ContentValues contentValues)
  {
    super(1);
    this.e_3 = contentValues;
  }

  public abstract void a();

  @Override
  public void d()
  {
    this.y = true;
    this.T = true;
  }

  @Override
  public void c()
  {
    super.c();
    if ((this.d_3 != null) && (!this.d_3.isClosed()))
      try
      {
        this.d_3.close();
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return;
      }
  }

  @Override
  public final int b()
  {
    return -2147483640;
  }

  @Override
  protected void e()
  {
  }

  @Override
  public void a_()
    throws IOException, InterruptedException
  {
    super.a_();
    // Opened before a() runs so the subclass hook can use c.
    this.c = f.a().k().getWritableDatabase();
    a();
    if (this.f_2 != null)
    {
      com.igexin.a.a.b.d.c().a(this.f_2);
      com.igexin.a.a.b.d.c().d();
    }
  }
}
