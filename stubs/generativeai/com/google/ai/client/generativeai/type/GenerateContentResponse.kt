/*
 * Stand-in for the response of the Google AI client SDK (com.google.ai.client.generativeai), which
 * no registry here serves. See stubs/generativeai/com/google/ai/client/generativeai/GenerativeModel.kt.
 */
package com.google.ai.client.generativeai.type

/**
 * Holds only text; the SDK's response also carries candidates.
 */
class GenerateContentResponse(val text: String?)
