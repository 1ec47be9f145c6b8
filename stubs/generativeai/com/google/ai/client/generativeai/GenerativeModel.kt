/*
 * Stand-in for the Google AI client SDK's GenerativeModel (com.google.ai.client.generativeai),
 * which no registry here serves; no model is called. A blank key fails as the real service would.
 * Otherwise the answer is the document's key sentences as bullet points: the document is the
 * prompt after its first blank line, each sentence is scored by how often its words occur in the
 * whole document, and the best ones are kept in their own order.
 */
package com.google.ai.client.generativeai

import com.google.ai.client.generativeai.type.GenerateContentResponse

/**
 * modelName is never read here, whereas the real SDK sends it to the service to choose the model;
 * the answer depends only on the prompt and on apiKey being blank.
 */
class GenerativeModel(val modelName: String, val apiKey: String) {

    suspend fun generateContent(prompt: String): GenerateContentResponse {
        if (apiKey.isBlank()) throw IllegalArgumentException("API key not valid")
        val document = prompt.split(Regex("\n\\s*\n"), limit = 2).last().replace(Regex("\\s+"), " ").trim()
        val sentences = document.split(Regex("(?<=[.!?])\\s+")).map { it.trim() }.filter { it.isNotEmpty() }
        if (sentences.isEmpty()) return GenerateContentResponse(null)
        val frequency = words(document).groupingBy { it }.eachCount()
        val best = sentences.withIndex()
            .sortedByDescending { (_, s) -> words(s).sumOf { frequency.getValue(it) }.toDouble() / (words(s).size + 1) }
            .take(MAX_POINTS)
            .sortedBy { it.index }
        return GenerateContentResponse(best.joinToString("\n") { "* ${it.value}" })
    }

    private fun words(text: String) = Regex("\\p{L}{4,}").findAll(text.lowercase()).map { it.value }.toList()

    private companion object {
        const val MAX_POINTS = 5
    }
}
