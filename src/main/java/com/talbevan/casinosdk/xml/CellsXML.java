/*
 * Maps a Simple XML document whose root element is numbers into six lists: numbers, cell
 * templates, highlights, places, place templates and place-bet configs. Each list sits inside its
 * own wrapper element, named by the annotation's name, with one child per entry element name. The
 * class only holds what the parser fills in. Getters hand back the same list objects and setters
 * replace them, so callers share the parsed data and can change it.
 */
package com.talbevan.casinosdk.xml;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "numbers")
public class CellsXML {
    /**
     * Lists are required by default in Simple XML, so a document missing any of the six wrapper
     * elements fails to parse instead of leaving the field null.
     */
    @ElementList(entry = "number", type = NumberXML.class, name = "numbers-list")
    private List<NumberXML> numbers;
    @ElementList(entry = "cell-template", type = CellTemplateXML.class, name = "cell-templates-list")
    private List<CellTemplateXML> cellTemplates;
    @ElementList(entry = "highlight", type = HighlightCell.class, name = "highlights-list")
    private List<HighlightCell> highlights;
    @ElementList(entry = "place", type = PlaceXML.class, name = "places-list")
    private List<PlaceXML> places;
    @ElementList(entry = "place-template", type = PlaceTemplateXML.class, name = "place-templates-list")
    private List<PlaceTemplateXML> placeTemplates;
    @ElementList(entry = "place-bet-config", type = PlaceBetConfig.class, name="place-bet-config-list")
    private List<PlaceBetConfig> placeBetConfigs;


    public List<NumberXML> getNumbers() {
        return numbers;
    }

    public void setNumbers(List<NumberXML> numbers) {
        this.numbers = numbers;
    }

    public List<CellTemplateXML> getCellTemplates() {
        return cellTemplates;
    }

    public void setCellTemplates(List<CellTemplateXML> cellTemplates) {
        this.cellTemplates = cellTemplates;
    }

    public List<HighlightCell> getHighlights() {
        return highlights;
    }

    public void setHighlights(List<HighlightCell> highlights) {
        this.highlights = highlights;
    }

    public List<PlaceXML> getPlaces() {
        return places;
    }

    public void setPlaces(List<PlaceXML> places) {
        this.places = places;
    }

    public List<PlaceTemplateXML> getPlaceTemplates() {
        return placeTemplates;
    }

    public void setPlaceTemplates(List<PlaceTemplateXML> placeTemplates) {
        this.placeTemplates = placeTemplates;
    }

    public List<PlaceBetConfig> getPlaceBetConfigs() {
        return placeBetConfigs;

    }

    public void setPlaceBetConfigs(List<PlaceBetConfig> placeBetConfigs) {
        this.placeBetConfigs = placeBetConfigs;
    }
}
