/*
 * Receives one entry from the description search as flat strings. Gson fills each field from the
 * JSON key named in its SerializedName, and a key missing from the reply leaves its field null.
 * The getters and setters read or replace those values unchanged. Every relation, from synonyms to
 * meronyms, arrives as a single string rather than a list, so any splitting into items is left to
 * the caller.
 */
package com.beldaro.urdudictionaryoffline.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class WordDetails {

    /**
     * Maps the JSON key _id onto this field; without the annotation, Gson would look for a key
     * spelled id.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    /**
     * Expose only matters to a Gson built to require that marker. A default Gson maps the field
     * anyway, because it includes every non-transient field.
     */
    @SerializedName("definition")
    @Expose
    private String definition;
    @SerializedName("category")
    @Expose
    private String category;
    /**
     * Holds the synonyms value as one string exactly as sent; if the server joins several words
     * into it, they stay joined here.
     */
    @SerializedName("synonyms")
    @Expose
    private String synonyms;
    @SerializedName("hyponyms")
    @Expose
    private String hyponyms;
    /**
     * Gson matches key names exactly, so camel-case spellings such as instanceHyponyms must match
     * the server's keys letter for letter, or the field stays null.
     */
    @SerializedName("instanceHyponyms")
    @Expose
    private String instanceHyponyms;
    @SerializedName("hypernyms")
    @Expose
    private String hypernyms;
    @SerializedName("instanceHypernyms")
    @Expose
    private String instanceHypernyms;
    @SerializedName("partHolonyms")
    @Expose
    private String partHolonyms;
    @SerializedName("memberHolonyms")
    @Expose
    private String memberHolonyms;
    @SerializedName("substanceHolonyms")
    @Expose
    private String substanceHolonyms;
    @SerializedName("partMeronyms")
    @Expose
    private String partMeronyms;
    @SerializedName("memberMeronyms")
    @Expose
    private String memberMeronyms;
    @SerializedName("substanceMeronyms")
    @Expose
    private String substanceMeronyms;
    @SerializedName("examples")
    @Expose
    private String examples;
    @SerializedName("antonyms")
    @Expose
    private String antonyms;
    @SerializedName("similar")
    @Expose
    private String similar;
    @SerializedName("also")
    @Expose
    private String also;
    @SerializedName("members")
    @Expose
    private String members;

    /**
     * The accessors store and return values as they are: no trimming, splitting or defaulting of
     * nulls happens here.
     */
    public String getAlso() {
        return also;
    }

    public void setAlso(String also) {
        this.also = also;
    }

    public String getAntonyms() {
        return antonyms;
    }

    public void setAntonyms(String antonyms) {
        this.antonyms = antonyms;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getExamples() {
        return examples;
    }

    public void setExamples(String examples) {
        this.examples = examples;
    }

    public String getHypernyms() {
        return hypernyms;
    }

    public void setHypernyms(String hypernyms) {
        this.hypernyms = hypernyms;
    }

    public String getHyponyms() {
        return hyponyms;
    }

    public void setHyponyms(String hyponyms) {
        this.hyponyms = hyponyms;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInstanceHypernyms() {
        return instanceHypernyms;
    }

    public void setInstanceHypernyms(String instanceHypernyms) {
        this.instanceHypernyms = instanceHypernyms;
    }

    public String getInstanceHyponyms() {
        return instanceHyponyms;
    }

    public void setInstanceHyponyms(String instanceHyponyms) {
        this.instanceHyponyms = instanceHyponyms;
    }

    public String getMemberHolonyms() {
        return memberHolonyms;
    }

    public void setMemberHolonyms(String memberHolonyms) {
        this.memberHolonyms = memberHolonyms;
    }

    public String getMemberMeronyms() {
        return memberMeronyms;
    }

    public void setMemberMeronyms(String memberMeronyms) {
        this.memberMeronyms = memberMeronyms;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getPartHolonyms() {
        return partHolonyms;
    }

    public void setPartHolonyms(String partHolonyms) {
        this.partHolonyms = partHolonyms;
    }

    public String getPartMeronyms() {
        return partMeronyms;
    }

    public void setPartMeronyms(String partMeronyms) {
        this.partMeronyms = partMeronyms;
    }

    public String getSimilar() {
        return similar;
    }

    public void setSimilar(String similar) {
        this.similar = similar;
    }

    public String getSubstanceHolonyms() {
        return substanceHolonyms;
    }

    public void setSubstanceHolonyms(String substanceHolonyms) {
        this.substanceHolonyms = substanceHolonyms;
    }

    public String getSubstanceMeronyms() {
        return substanceMeronyms;
    }

    public void setSubstanceMeronyms(String substanceMeronyms) {
        this.substanceMeronyms = substanceMeronyms;
    }

    public String getSynonyms() {
        return synonyms;
    }

    public void setSynonyms(String synonyms) {
        this.synonyms = synonyms;
    }

    @Override
    public String toString() {
        // reflectionToString walks every declared field, all nineteen here, and prints each unset
        // one as <null>. The output also starts with the class name and identity hash, followed by
        // the fields in brackets.
        return ToStringBuilder.reflectionToString(this);
    }
}
