/*
 * echo.js - lazy image loading and image taps for the app's web views (IWebView serves this file
 * from the app's assets for any request whose URL contains "echo.js").
 *
 * Lazy loading: an image written as <img src="placeholder" data-echo="real address"> gets its real
 * address once it comes within `offset` pixels of the visible area. echo.init(options) starts it
 * (options: offset, throttle, unload, callback); it also starts by itself when the page is ready.
 * echo.render() checks the images again, echo.detach() stops listening.
 *
 * Image taps: a tap on an image that has no onclick of its own hands the image address to the
 * app's bridge yksPhoneObj.showImage(address), which opens the image gallery.
 */
(function (root) {
    'use strict';

    var echo = {};
    var offset = 0;
    var throttle = 250;
    var unload = false;
    var callback = function () {};
    var poll = null;
    var started = false;

    function inView(element) {
        if (element.offsetParent === null && element.style.position !== 'fixed') {
            return false;
        }
        var box = element.getBoundingClientRect();
        var height = root.innerHeight || document.documentElement.clientHeight;
        var width = root.innerWidth || document.documentElement.clientWidth;
        return box.bottom >= -offset && box.top <= height + offset
            && box.right >= -offset && box.left <= width + offset;
    }

    function schedule() {
        if (poll) {
            return;
        }
        poll = setTimeout(function () {
            poll = null;
            echo.render();
        }, throttle);
    }

    echo.render = function () {
        var nodes = document.querySelectorAll('img[data-echo]');
        for (var i = 0; i < nodes.length; i++) {
            var elem = nodes[i];
            if (inView(elem)) {
                if (unload) {
                    elem.setAttribute('data-echo-placeholder', elem.src);
                }
                elem.src = elem.getAttribute('data-echo');
                if (!unload) {
                    elem.removeAttribute('data-echo');
                }
                callback(elem, 'load');
            } else if (unload && elem.getAttribute('data-echo-placeholder')) {
                elem.src = elem.getAttribute('data-echo-placeholder');
                elem.removeAttribute('data-echo-placeholder');
                callback(elem, 'unload');
            }
        }
        if (!unload && nodes.length === 0) {
            echo.detach();
        }
    };

    echo.init = function (opts) {
        opts = opts || {};
        if (typeof opts.offset === 'number') {
            offset = opts.offset;
        }
        if (typeof opts.throttle === 'number') {
            throttle = opts.throttle;
        }
        unload = !!opts.unload;
        callback = opts.callback || callback;
        echo.render();
        if (!started) {
            started = true;
            root.addEventListener('scroll', schedule, false);
            root.addEventListener('resize', schedule, false);
            root.addEventListener('load', schedule, false);
        }
    };

    echo.detach = function () {
        root.removeEventListener('scroll', schedule, false);
        root.removeEventListener('resize', schedule, false);
        root.removeEventListener('load', schedule, false);
        clearTimeout(poll);
        poll = null;
        started = false;
    };

    function imageAddress(img) {
        return img.getAttribute('data-echo') || img.src || '';
    }

    function hookImageTaps() {
        var images = document.getElementsByTagName('img');
        for (var i = 0; i < images.length; i++) {
            var img = images[i];
            if (img.getAttribute('onclick') || img.getAttribute('data-echo-tap')) {
                continue;
            }
            img.setAttribute('data-echo-tap', '1');
            img.addEventListener('click', function (event) {
                var address = imageAddress(event.currentTarget);
                if (address && root.yksPhoneObj && root.yksPhoneObj.showImage) {
                    root.yksPhoneObj.showImage(address);
                }
            }, false);
        }
    }

    function ready() {
        hookImageTaps();
        if (!started) {
            echo.init({offset: 100});
        }
    }

    root.echo = echo;
    if (document.readyState === 'loading') {
        document.addEventListener('DOMContentLoaded', ready, false);
    } else {
        ready();
    }
})(window);
