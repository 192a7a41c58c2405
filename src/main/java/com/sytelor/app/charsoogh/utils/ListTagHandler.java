/*
 * Renders ul, ol and li tags as plain text for Html.fromHtml. A stack of open list types decides
 * whether each li gets a number or a bullet, written after a newline. Closing tags only pop the
 * stack and add no text.
 */
package com.sytelor.app.charsoogh.utils;

import android.text.Editable;
import android.text.Html;

import java.util.Stack;

import org.xml.sax.XMLReader;

public class ListTagHandler implements Html.TagHandler {
    private Stack<String> listParents = new Stack<>();
    /**
     * One counter is shared by all lists and reset when each ol opens. Example: an outer ol item,
     * then a nested ol of three items, makes the next outer item "4. ".
     */
    private int olIndex = 1;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("ul")) {
            if (opening) {
                listParents.push("ul");
            } else {
                // A closing tag with no matching opening tag finds the stack empty, and Stack.pop
                // throws.
                listParents.pop();
            }
        } else if (tag.equalsIgnoreCase("ol")) {
            if (opening) {
                listParents.push("ol");
                olIndex = 1;
            } else {
                listParents.pop();
            }
        } else if (tag.equalsIgnoreCase("li")) {
            if (opening) {
                output.append("\n");
                // An li outside any list gets only the newline, with no marker.
                if (!listParents.isEmpty() && listParents.peek().equals("ol")) {
                    output.append((olIndex++) + ". ");
                } else if (!listParents.isEmpty() && listParents.peek().equals("ul")) {
                    output.append("\u2022 ");
                }
            }
        }
    }
}
