package com.nd.smartcan.appfactory.script.webkit;

/**
 * A web container activity that hands its work to the web page fragment it holds.
 */
public interface ISubpageContainer {
    IH5SubPage getSubPage();
}
