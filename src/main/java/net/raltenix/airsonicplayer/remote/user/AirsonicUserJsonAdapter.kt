/*
 * Moshi adapter for AirsonicUser that reads and writes its seven fields by name. fromJson matches
 * keys against a prebuilt Options table and skips unknown ones. It throws on an explicit null for
 * a non-nullable field and on a missing required field. A bit mask records which defaulted fields
 * were absent, so Kotlin's synthetic defaults constructor fills them in. That constructor is
 * looked up by reflection once and cached in a volatile field.
 */
package net.raltenix.airsonicplayer.remote.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AirsonicUserJsonAdapter(
		moshi: Moshi
) : JsonAdapter<AirsonicUser>() {

	/**
	 * The order of these names defines the indices that selectName returns in fromJson. Reordering
	 * them requires matching changes to the when branches.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of(
			"id", "userName", "password", "url", "syncFrequency", "wifiSsid", "internalUrl")

	/**
	 * Typed as String? so that a JSON null comes back as null, which the required-field branches
	 * turn into an error.
	 */
	private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
	                                                                "id")

	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
	                                                         emptySet(), "syncFrequency")

	private val nullableStringAdapter: JsonAdapter<String?> =
			moshi.adapter(String::class.java, emptySet(), "wifiSsid")

	/**
	 * Volatile, so a constructor cached by one thread is seen by others. A race between threads
	 * only repeats the lookup.
	 */
	@Volatile private var constructorRef: Constructor<AirsonicUser>? = null

	override fun toString(): String = buildString(34) {
		append("GeneratedJsonAdapter(").append("AirsonicUser").append(')')
	}

	override fun fromJson(reader: JsonReader): AirsonicUser {
		var id: String? = null
		var userName: String? = null
		var password: String? = null
		var url: String? = null
		var syncFrequency = 0
		var wifiSsid: String? = null
		var internalUrl: String? = null
		// All bits start set, meaning every parameter takes its default. Each optional field that
		// is read clears its bit: syncFrequency bit 4, wifiSsid bit 5, internalUrl bit 6, matching
		// their parameter positions. With only wifiSsid present, -1 and 0xffffffdf gives
		// 0xffffffdf. Bits 4 and 6 are still set, so syncFrequency 0 and internalUrl null come
		// from the defaults.
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
				0 -> {
					// An explicit null for a required field fails here at once. A missing field
					// fails later, in the constructor call.
					id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
					                                                        "id", reader)
				}
				1 -> {
					userName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userName",
					                                                               "userName", reader)
				}
				2 -> {
					password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
					                                                               "password", reader)
				}
				3 -> {
					url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
					                                                         reader)
				}
				4 -> {
					syncFrequency = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("syncFrequency",
					                                                                "syncFrequency", reader)
					mask0 = mask0 and 0xffffffef.toInt()
				}
				5 -> {
					// A null read here still clears the bit, so the value read is passed as given
					// rather than replaced by the default.
					wifiSsid = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xffffffdf.toInt()
				}
				6 -> {
					internalUrl = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xffffffbf.toInt()
				}
			}
		}
		reader.endObject()
		var localConstructor: Constructor<AirsonicUser>? = constructorRef
		// True when no constructor is cached yet, which triggers the reflective lookup.
		val constructorFound: Boolean = localConstructor == null
		if (constructorFound) {
			// Signature of the synthetic defaults constructor: the seven properties, then the Int
			// mask, then a marker parameter that is passed as null.
			localConstructor = AirsonicUser::class.java.getDeclaredConstructor(String::class.java,
			                                                                   String::class.java, String::class.java, String::class.java,
			                                                                   Integer.TYPE, String::class.java, String::class.java, Integer.TYPE,
			                                                                   Util.DEFAULT_CONSTRUCTOR_MARKER)
			this.constructorRef = localConstructor
		}
		// Required fields are checked here, after the whole object has been consumed. When
		// syncFrequency was absent, the 0 passed for it is ignored because its mask bit is still
		// set.
		val result = localConstructor!!.newInstance(
				id ?: throw Util.missingProperty("id", "id", reader),
				userName ?: throw Util.missingProperty("userName", "userName", reader),
				password ?: throw Util.missingProperty("password", "password", reader),
				url ?: throw Util.missingProperty("url", "url", reader),
				syncFrequency,
				wifiSsid,
				internalUrl,
				mask0,
				null
		           )
		return result
	}

	override fun toJson(writer: JsonWriter, value: AirsonicUser?) {
		// A null value throws. Wrapping the adapter with nullSafe() is needed to write null.
		if (value == null) throw NullPointerException(
				"value was null! Wrap in .nullSafe() to write nullable values.")
		// Writes all seven keys in a fixed order, including the nullable ones.
		writer.beginObject()
		writer.name("id")
		stringAdapter.toJson(writer, value.id)
		writer.name("userName")
		stringAdapter.toJson(writer, value.userName)
		writer.name("password")
		stringAdapter.toJson(writer, value.password)
		writer.name("url")
		stringAdapter.toJson(writer, value.url)
		writer.name("syncFrequency")
		intAdapter.toJson(writer, value.syncFrequency)
		writer.name("wifiSsid")
		nullableStringAdapter.toJson(writer, value.wifiSsid)
		writer.name("internalUrl")
		nullableStringAdapter.toJson(writer, value.internalUrl)
		writer.endObject()
	}
}
