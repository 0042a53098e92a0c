/*
 * Supplies the default migration producer: a singleton one-argument function that returns an empty
 * list for any Context, so a DataStore built with it runs no migrations.
 */
package app.datastore2;

import android.content.Context;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class DefaultMigrations extends Lambda implements Function1 {
  public static final DefaultMigrations INSTANCE = new DefaultMigrations();

  DefaultMigrations() {
    super(1);
  }

  public final List getMigrations(Context it) {
    Intrinsics.checkNotNullParameter(it, "");
    return CollectionsKt.emptyList();
  }

  @Override
  public Object invoke(Object context) {
    return getMigrations((Context) context);
  }
}
