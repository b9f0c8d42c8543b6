package app.topics;

import text.KeyJoiner;

/**
 * A topic identified by its taxonomy version, model version and topic code.
 */
public final class Topic {

    public final long taxonomyVersion;

    public final long modelVersion;

    public final int topicCode;

    /**
     * Creates a new {@link Topic} object.
     *
     * @param topicCode The code of the topic.
     */
    public Topic(
            int topicCode,
            long taxonomyVersion,
            long modelVersion) {
        // The constructor takes topicCode first, which differs from the field order.
        this.taxonomyVersion = taxonomyVersion;
        this.modelVersion = modelVersion;
        this.topicCode = topicCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Topic)) return false;
        Topic topic = (Topic) o;
        return taxonomyVersion == topic.taxonomyVersion
                && modelVersion == topic.modelVersion
                && topicCode == topic.topicCode;
    }

    @Override
    public int hashCode() {
        // Fields are combined in the same order equals compares them, with multiplier 31. For
        // example, if all three are 1, the result is (1*31 + 1)*31 + 1 = 993.
        int hash = Long.hashCode(taxonomyVersion) * 31;
        hash = (Long.hashCode(modelVersion) + hash) * 31;
        return Integer.hashCode(topicCode) + hash;
    }

    @Override
    public String toString() {
        String fields =
                KeyJoiner.appendAndClose(new StringBuilder("TaxonomyVersion=").append(taxonomyVersion).append(", ModelVersion=").append(modelVersion)
                        .append(", TopicCode="), topicCode, " }");
        return KeyJoiner.concat("Topic { ", fields);
    }
}
