/*
 * Represents a category whose equality and hash use only its id, so renaming it leaves it the same
 * set or map key.
 */
package melrolio.suamusicaapp.entities

class Category(val id: String, var name: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (javaClass != other?.javaClass) {
            return false
        }

        other as Category
        return id == other.id
    }

    override fun hashCode(): Int = id.hashCode()
}
