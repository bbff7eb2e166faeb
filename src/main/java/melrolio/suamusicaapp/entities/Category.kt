package melrolio.suamusicaapp.entities

/**
 * Two categories with the same id are equal even when their names differ.
 */
class Category(val id: String, var name: String) {
    override fun equals(other: Any?): Boolean {
        if (other != null && hashCode() == other.hashCode()) {
            return true
        }

        if (javaClass != other?.javaClass) {
            return false
        }

        other as Category
        return id == other.id
    }
}
