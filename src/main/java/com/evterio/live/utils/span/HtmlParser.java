/*
 * Hooks into the SAX parsing done by Html.fromHtml so that a TagHandler sees every element
 * together with its attributes. On the first handleTag call it stores the output Editable and the
 * parser's current ContentHandler, then installs itself as the content handler. After that,
 * element events go to TagHandler first and fall through to the stored handler when TagHandler
 * declines them. All other SAX events are passed on unchanged. wrapped and text are set only once,
 * so an instance stays bound to the first parse it sees.
 */
package com.evterio.live.utils.span;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Html.fromHtml 的标签处理：第一次被调用（解析器自动补上的 html 标签）时接管解析器的事件，
 * 之后每个标签先交给 TagHandler（带属性），它不处理的再交给系统的 HTML 解析。
 */
public class HtmlParser implements Html.TagHandler, ContentHandler {

    private final TagHandler handler;
    private ContentHandler wrapped;
    private Editable text;

    public HtmlParser(TagHandler handler) {
        this.handler = handler;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Html calls handleTag only for tags it does not handle itself. The null check makes the
        // swap happen once; after the swap, later tags reach startElement here instead of
        // handleTag.
        if (wrapped == null) {
            text = output;
            wrapped = xmlReader.getContentHandler();
            xmlReader.setContentHandler(this);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        // Attributes are passed only with opening tags and closing tags get null, so TagHandler
        // must remember anything it needs from the start tag.
        if (!handler.handleTag(true, localName, text, atts)) {
            wrapped.startElement(uri, localName, qName, atts);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (!handler.handleTag(false, localName, text, null)) {
            wrapped.endElement(uri, localName, qName);
        }
    }

    @Override
    public void setDocumentLocator(Locator locator) {
        // This and the forwarding methods below expect wrapped to be set already, which is the
        // case once handleTag has swapped this object in.
        wrapped.setDocumentLocator(locator);
    }

    @Override
    public void startDocument() throws SAXException {
        wrapped.startDocument();
    }

    @Override
    public void endDocument() throws SAXException {
        wrapped.endDocument();
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        wrapped.startPrefixMapping(prefix, uri);
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        wrapped.endPrefixMapping(prefix);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        wrapped.characters(ch, start, length);
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        wrapped.ignorableWhitespace(ch, start, length);
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        wrapped.processingInstruction(target, data);
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
        wrapped.skippedEntity(name);
    }
}
