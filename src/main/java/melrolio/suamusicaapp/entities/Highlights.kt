/*
 * Pairs a given count with a replaceable list of slides.
 */
package melrolio.suamusicaapp.entities

class Highlights (count: Int, slides: List<Destaque>){
    val count: Int
    var slides: List<Destaque>

    init {
        this.count = count
        this.slides = slides
    }
}
