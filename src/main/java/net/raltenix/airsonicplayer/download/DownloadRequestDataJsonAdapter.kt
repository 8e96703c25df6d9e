/*
 * Converts DownloadRequestData to and from a JSON object with string fields "title" and "mediaId".
 * Reading matches each name against a prebuilt options table and skips unknown names. It then
 * requires both fields to have been seen with non-null values.
 */
package net.raltenix.airsonicplayer.download

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class DownloadRequestDataJsonAdapter(moshi: Moshi) : JsonAdapter<DownloadRequestData>() {
    /**
     * The order fixes the indexes selectName returns: 0 for "title", 1 for "mediaId", -1 for
     * anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "mediaId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "title"
    )

    override fun fromJson(reader: JsonReader): DownloadRequestData {
        var title: String? = null
        var mediaId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws at once. If a name repeats, the last value wins.
                0 ->
                    title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)
                1 ->
                    mediaId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mediaId", "mediaId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A field that never appeared throws here; for example {"title":"A"} fails on mediaId.
        return DownloadRequestData(
            title = title
                ?: throw Util.missingProperty("title", "title", reader),
            mediaId = mediaId
                ?: throw Util.missingProperty("mediaId", "mediaId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DownloadRequestData?) {
        // Writing a null value throws rather than emitting JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("mediaId")
        stringAdapter.toJson(writer, value.mediaId)
        writer.endObject()
    }

    /**
     * 41 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("DownloadRequestData").append(')') }
}
