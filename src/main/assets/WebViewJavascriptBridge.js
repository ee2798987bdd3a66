// Page side of the page/app bridge (stands in for the jsbridge library's script; see BridgeWebView).
// Gives the page window.WebViewJavascriptBridge: callHandler(name, data, callback), registerHandler(name,
// handler(data, responseCallback)), send(data, callback), init(defaultHandler). Messages to the app go as
// JSON text to AndroidJsBridge.post; the app calls _handleMessageFromNative(message).
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var handlers = {};
    var callbacks = {};
    var defaultHandler = null;
    var count = 0;

    function post(message) {
        window.AndroidJsBridge.post(JSON.stringify(message));
    }

    function sendMessage(handlerName, data, callback) {
        var message = {handlerName: handlerName, data: data};
        if (callback) {
            var callbackId = 'js_cb_' + (++count) + '_' + new Date().getTime();
            callbacks[callbackId] = callback;
            message.callbackId = callbackId;
        }
        post(message);
    }

    function handleMessageFromNative(message) {
        if (message.responseId) {
            var callback = callbacks[message.responseId];
            delete callbacks[message.responseId];
            if (callback) {
                callback(message.responseData);
            }
            return;
        }
        var respond = function (responseData) {
            if (message.callbackId) {
                post({responseId: message.callbackId, responseData: responseData});
            }
        };
        var handler = (message.handlerName && handlers[message.handlerName]) || defaultHandler;
        if (handler) {
            handler(message.data, respond);
        } else {
            respond();
        }
    }

    window.WebViewJavascriptBridge = {
        init: function (handler) {
            defaultHandler = handler;
        },
        registerHandler: function (handlerName, handler) {
            handlers[handlerName] = handler;
        },
        callHandler: function (handlerName, data, callback) {
            sendMessage(handlerName, data, callback);
        },
        send: function (data, callback) {
            sendMessage(null, data, callback);
        },
        _handleMessageFromNative: handleMessageFromNative
    };
    var event = document.createEvent('Events');
    event.initEvent('WebViewJavascriptBridgeReady');
    event.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(event);
})();
