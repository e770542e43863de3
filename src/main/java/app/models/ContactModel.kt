/*
 * Holds a contact record as 25 nullable String fields and exposes them to ksoap2 through
 * KvmSerializable, which reads and writes fields by numeric index rather than by name. getProperty
 * and setProperty map each index to one field, and getPropertyInfo gives the element name and
 * string type for the same index. Each element name in getPropertyInfo is a string literal spelled
 * like its Kotlin field. Renaming a property alone leaves the name ksoap2 uses unchanged.
 */
package app.models

import org.ksoap2.serialization.KvmSerializable
import org.ksoap2.serialization.PropertyInfo
import java.util.Hashtable

/**
 * The fields are addressed by index 0 to 24. getProperty, getPropertyInfo and setProperty must use the same index-to-field order,
 * and getPropertyCount must equal the field count.
 */
class ContactModel : KvmSerializable {

    /**
     * The fields from accountManager to title are declared in alphabetical order and take indexes
     * 0 to 22 in that order. org and store follow at 23 and 24.
     */
    var accountManager: String? = null
    var assistant: String? = null
    var cityNo: String? = null
    var contactGroupNo: String? = null
    var contactNo: String? = null
    var contactSource: String? = null
    var contactTypeNo: String? = null
    var countryNo: String? = null
    var crmCampaignNo: String? = null
    var department: String? = null
    var descr: String? = null
    var dob: String? = null
    var firstName: String? = null
    var gps: String? = null
    var lastName: String? = null
    var orgNo: String? = null
    var pin: String? = null
    var reportNo: String? = null
    var salutationNo: String? = null
    var state: String? = null
    var street: String? = null
    var timeZone: String? = null
    var title: String? = null
    /**
     * org and store start as empty strings, not null. A fresh object therefore returns "" for
     * indexes 23 and 24 and null for every other index.
     */
    var org: String? = ""
    var store: String? = ""

    /**
     * This is the read side of the index mapping. Each branch returns one field, under the same
     * index that getPropertyInfo names and setProperty writes.
     */
    override fun getProperty(i: Int): Any? {
        when (i) {
            // For example, index 12 reads firstName and index 14 reads lastName. These match the
            // names given to 12 and 14 in getPropertyInfo.
            0 -> return accountManager
            1 -> return assistant
            2 -> return cityNo
            3 -> return contactGroupNo
            4 -> return contactNo
            5 -> return contactSource
            6 -> return contactTypeNo
            7 -> return countryNo
            8 -> return crmCampaignNo
            9 -> return department
            10 -> return descr
            11 -> return dob
            12 -> return firstName
            13 -> return gps
            14 -> return lastName
            15 -> return orgNo
            16 -> return pin
            17 -> return reportNo
            18 -> return salutationNo
            19 -> return state
            20 -> return street
            21 -> return timeZone
            22 -> return title
            23 -> return org
            24 -> return store
        }
        // Indexes outside 0 to 24, including negatives, fall through the when and read as null.
        // The caller cannot tell this apart from an unset field.
        return null
    }

    /**
     * This must match the number of indexed branches in getProperty, getPropertyInfo and setProperty. Adding a field means updating
     * all four.
     */
    override fun getPropertyCount(): Int {
        return 25
    }

    /**
     * Every index gets STRING_CLASS as type and its own property name as name. An index outside 0 to
     * 24 leaves propertyInfo untouched, and the hashtable is not read.
     */
    override fun getPropertyInfo(i: Int, hashtable: Hashtable<*, *>, propertyInfo: PropertyInfo) {
        when (i) {
            0 -> {
                // All 25 branches use STRING_CLASS. A field holding non-string values would need
                // its own type here and a matching cast in setProperty.
                propertyInfo.type = PropertyInfo.STRING_CLASS
                propertyInfo.name = "accountManager"
            }
            1 -> {
                propertyInfo.type = PropertyInfo.STRING_CLASS
                propertyInfo.name = "assistant"
            }
            2 -> {
                propertyInfo.type = PropertyInfo.STRING_CLASS
                propertyInfo.name = "cityNo"
            }
            3 -> {
                propertyInfo.type = PropertyInfo.STRING_CLASS
                propertyInfo.name = "contactGroupNo"
            }
            4 -> {
                propertyInfo.type = PropertyInfo.STRING_CLASS
                propertyInfo.name = "contactNo"
            }
            5 -> {
                propertyInfo.type = PropertyInfo.STRING_CLASS
                propertyInfo.name = "contactSource"
            }
            6 -> {
                propertyInfo.type = PropertyInfo.STRING_CLASS
                propertyInfo.name = "contactTypeNo"
            }
            7 -> {
                propertyInfo.type = PropertyInfo.STRING_CLASS
                propertyInfo.name = "countryNo"
            }
            8 -> {
                propertyInfo.type = PropertyInfo.STRING_CLASS
                propertyInfo.name = "crmCampaignNo"
            }
            9 -> {
                propertyInfo.type = PropertyInfo.STRING_CLASS
                propertyInfo.name = "department"
            }
            10 -> {
                propertyInfo.type = PropertyInfo.STRING_CLASS
                propertyInfo.name = "descr"
            }
            11 -> {
                propertyInfo.type = PropertyInfo.STRING_CLASS
                propertyInfo.name = "dob"
            }
            12 -> {
                propertyInfo.type = PropertyInfo.STRING_CLASS
                propertyInfo.name = "firstName"
            }
            13 -> {
                propertyInfo.type = PropertyInfo.STRING_CLASS
                propertyInfo.name = "gps"
            }
            14 -> {
                propertyInfo.type = PropertyInfo.STRING_CLASS
                propertyInfo.name = "lastName"
            }
            15 -> {
                propertyInfo.type = PropertyInfo.STRING_CLASS
                propertyInfo.name = "orgNo"
            }
            16 -> {
                propertyInfo.type = PropertyInfo.STRING_CLASS
                propertyInfo.name = "pin"
            }
            17 -> {
                propertyInfo.type = PropertyInfo.STRING_CLASS
                propertyInfo.name = "reportNo"
            }
            18 -> {
                propertyInfo.type = PropertyInfo.STRING_CLASS
                propertyInfo.name = "salutationNo"
            }
            19 -> {
                propertyInfo.type = PropertyInfo.STRING_CLASS
                propertyInfo.name = "state"
            }
            20 -> {
                propertyInfo.type = PropertyInfo.STRING_CLASS
                propertyInfo.name = "street"
            }
            21 -> {
                propertyInfo.type = PropertyInfo.STRING_CLASS
                propertyInfo.name = "timeZone"
            }
            22 -> {
                propertyInfo.type = PropertyInfo.STRING_CLASS
                propertyInfo.name = "title"
            }
            23 -> {
                propertyInfo.type = PropertyInfo.STRING_CLASS
                propertyInfo.name = "org"
            }
            24 -> {
                propertyInfo.type = PropertyInfo.STRING_CLASS
                propertyInfo.name = "store"
            }
        }
    }

    /**
     * This is the write side of the mapping, which ksoap2 calls when it fills an object from a
     * response. Each value must be a String, because a null or non-String o makes the cast throw.
     * Indexes outside 0 to 24 match no branch and are ignored without any error.
     */
    override fun setProperty(i: Int, o: Any?) {
        when (i) {
            // For example, index 4 writes contactNo, and getPropertyInfo names index 4
            // "contactNo". An element with that name therefore lands in the field that
            // getProperty(4) reads back.
            0 -> accountManager = o as String
            1 -> assistant = o as String
            2 -> cityNo = o as String
            3 -> contactGroupNo = o as String
            4 -> contactNo = o as String
            5 -> contactSource = o as String
            6 -> contactTypeNo = o as String
            7 -> countryNo = o as String
            8 -> crmCampaignNo = o as String
            9 -> department = o as String
            10 -> descr = o as String
            11 -> dob = o as String
            12 -> firstName = o as String
            13 -> gps = o as String
            14 -> lastName = o as String
            15 -> orgNo = o as String
            16 -> pin = o as String
            17 -> reportNo = o as String
            18 -> salutationNo = o as String
            19 -> state = o as String
            20 -> street = o as String
            21 -> timeZone = o as String
            22 -> title = o as String
            23 -> org = o as String
            24 -> store = o as String
        }
    }
}
