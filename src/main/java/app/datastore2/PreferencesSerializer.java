/*
 * Parses the preferences protobuf from a stream through the singleton PARSER. A malformed payload
 * becomes a CorruptionException, the exception type a ReplaceFileCorruptionHandler reacts to.
 */
package app.datastore2;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.preferences.PreferencesProto.PreferenceMap;
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.InputStream;

public abstract class PreferencesSerializer {
  public static final Parser PARSER = new Parser(null);

  public static final class Parser {
    private Parser() {
    }

    /**
     * The marker argument is ignored; it only lets outside code reach the private constructor.
     */
    public Parser(DefaultConstructorMarker marker) {
      this();
    }

    public final PreferenceMap parse(InputStream input) throws IOException {
      Intrinsics.checkNotNullParameter(input, "input");
      try {
        PreferenceMap parseFrom = PreferenceMap.parseFrom(input);
        Intrinsics.checkNotNullExpressionValue(parseFrom, "{\n                PreferencesProto.PreferenceMap.parseFrom(input)\n            }");
        return parseFrom;
      }catch (InvalidProtocolBufferException e) {
        throw new CorruptionException("Unable to parse preferences proto.", e);
      }
    }
  }
}
