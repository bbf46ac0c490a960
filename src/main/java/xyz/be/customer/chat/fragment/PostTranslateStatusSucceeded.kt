package xyz.be.customer.chat.fragment

/**
 * Posted when Translate is successful
 */
class PostTranslateStatusSucceeded
