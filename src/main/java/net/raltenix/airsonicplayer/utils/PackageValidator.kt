/*
 * Answers isKnownCaller for a package and uid pair. The allow-list is read from the XML resource
 * once, at construction, into a map from package name to uppercase signatures. Each call checks
 * the cheap uid cases first, then the list entry, then the installed uid, and only then hashes the
 * signing certificate.
 */
package net.raltenix.airsonicplayer.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import androidx.annotation.XmlRes
import org.xmlpull.v1.XmlPullParser
import java.security.MessageDigest

/**
 * Decides which packages may browse the media tree: this app itself, the system, and every caller
 * listed in the XML resource (`<caller package="..." signature="SHA-256 of its signing certificate"/>`)
 * whose installed package is signed with that certificate and runs under the calling uid.
 */
class PackageValidator(context: Context, @XmlRes xmlResId: Int) {
    private val packageManager = context.packageManager
    private val ownPackage = context.packageName
    /**
     * Values are sets, because several caller tags for one package add up.
     */
    private val allowedSignatures: Map<String, Set<String>> = readCallers(context, xmlResId)

    fun isKnownCaller(callingPackage: String, callingUid: Int): Boolean {
        if (callingUid == Process.myUid() && callingPackage == ownPackage) return true
        if (callingUid == Process.SYSTEM_UID) return true
        // A package not in the XML is refused before any PackageManager lookup.
        val allowed = allowedSignatures[callingPackage] ?: return false
        // An uninstalled package throws NameNotFoundException, which is turned into false.
        val uid = try {
            packageManager.getApplicationInfo(callingPackage, 0).uid
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        // Both the uid and the certificate hash must match. A null hash is never in the set.
        return uid == callingUid && signatureOf(callingPackage) in allowed
    }

    @SuppressLint("PackageManagerGetSignatures")
    @Suppress("DEPRECATION")
    private fun signatureOf(packageName: String): String? {
        val signatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
        // A package with no signature, or with more than one, yields null and is refused.
        val certificate = signatures?.singleOrNull()?.toByteArray() ?: return null
        // Each byte becomes two uppercase hex digits joined with colons, so bytes 0x0A and 0xFF
        // give "0A:FF".
        return MessageDigest.getInstance("SHA-256").digest(certificate)
            .joinToString(":") { "%02X".format(it) }
    }

    private fun readCallers(context: Context, xmlResId: Int): Map<String, Set<String>> {
        val callers = mutableMapOf<String, MutableSet<String>>()
        val parser = context.resources.getXml(xmlResId)
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "caller") {
                val packageName = parser.getAttributeValue(null, "package") ?: continue
                val signature = parser.getAttributeValue(null, "signature") ?: continue
                // Uppercasing lets lowercase hex in the XML match the digest. A tag missing either
                // attribute is skipped by the continues above.
                callers.getOrPut(packageName) { mutableSetOf() } += signature.uppercase()
            }
        }
        parser.close()
        return callers
    }
}
